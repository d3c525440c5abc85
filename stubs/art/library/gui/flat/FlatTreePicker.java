// Stand-in for the maker's flat Swing library: a popup that shows a picker (a tree) under a component.
package art.library.gui.flat;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;

public class FlatTreePicker extends FlatPopupMenu {

    public FlatTreePicker(JComponent content) {
        setLayout(new BorderLayout());
        add(content, BorderLayout.CENTER);
    }

    public void showPopup(Component invoker, int width) {
        setPopupSize(width, 320);
        show(invoker, 0, invoker.getHeight());
    }

    public void hidePopup() {
        setVisible(false);
    }
}
