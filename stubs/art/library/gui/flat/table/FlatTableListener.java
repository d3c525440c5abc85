// Stand-in for the maker's flat Swing library: the events of its tables; subclasses override what they need.
package art.library.gui.flat.table;

import java.awt.event.KeyEvent;

public abstract class FlatTableListener {

    public void selection(Object[] objects) {
    }

    public void doubleClick(Object[] objects) {
    }

    public void modified(Object object) {
    }

    public void delete(Object[] objects, KeyEvent evt) {
    }

    public void button(Object object, Object[] objects) {
    }
}
