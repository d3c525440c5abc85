// Stand-in for the maker's flat Swing library: the events of its trees; subclasses override what they need.
package art.library.gui.flat.listeners;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

public abstract class FlatTreeListener {

    public void checked() {
    }

    public void doubleClick(Object object) {
    }

    public void keyPressed(KeyEvent event) {
    }

    public void selected(List<Object> listObjects) {
    }

    public void tooltip(Object object, Component component, MouseEvent event) {
    }

    public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {
    }

    public void dragDrop(Object object) {
    }

    public void dragging(Object object) {
    }
}
