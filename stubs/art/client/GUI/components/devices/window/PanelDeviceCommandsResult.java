// Stand-in for the ARTIC client's panel of command results: shows the given results table.
package art.client.GUI.components.devices.window;

import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.table.FlatTableVerticalFilter;

import java.awt.BorderLayout;

public class PanelDeviceCommandsResult extends FlatPanel {

    public PanelDeviceCommandsResult(FlatTableVerticalFilter table) {
        setLayout(new BorderLayout());
        add(table, BorderLayout.CENTER);
    }
}
