// Stand-in for the maker's flat Swing library: a panel that can draw lines on its sides.
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class FlatPanel extends JPanel {

    // Line widths of the border on each side.
    public void setRaisedBorder(int top, int left, int bottom, int right) {
        setBorder(BorderFactory.createMatteBorder(top, left, bottom, right, FlatGUI.lookDesign.getColor("panel.color.border")));
    }
}
