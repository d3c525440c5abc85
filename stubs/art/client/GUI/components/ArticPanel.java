// Stand-in for the ARTIC client's content panel: knows the window it is shown in.
package art.client.GUI.components;

import art.client.GUI.components.window.ArticWindow;
import art.library.gui.flat.FlatPanel;

public class ArticPanel extends FlatPanel {

    public ArticWindow window;
}
