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

    // Before the pane has a size, the proportion shares out the space it gets.
    @Override
    public void setDividerLocation(double proportionalLocation) {
        if (getWidth() == 0 && getHeight() == 0) {
            setResizeWeight(proportionalLocation);
        } else {
            super.setDividerLocation(proportionalLocation);
        }
    }
}
