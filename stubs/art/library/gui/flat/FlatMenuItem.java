// Stand-in for the maker's flat Swing library: a menu item whose text marks its mnemonic with "&".
package art.library.gui.flat;

import javax.swing.JMenuItem;

public class FlatMenuItem extends JMenuItem {

    public FlatMenuItem() {
    }

    public FlatMenuItem(String text) {
        super(text);
    }

    @Override
    public void setText(String text) {
        FlatButton.mnemonicText(this, text, super::setText);
    }
}
