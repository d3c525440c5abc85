// Stand-in for the maker's flat Swing library: its popup menu.
package art.library.gui.flat;

import javax.swing.JPopupMenu;

public class FlatPopupMenu extends JPopupMenu {
}
