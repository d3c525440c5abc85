// Stand-in for the maker's flat Swing library: a split pane.
package art.library.gui.flat;

import javax.swing.JSplitPane;

public class FlatSplitPane extends JSplitPane {

    public void setOneTouchExpandable() {
        setOneTouchExpandable(true);
    }

    public void changeDividerSize(int size) {
        setDividerSize(size);
    }
}
