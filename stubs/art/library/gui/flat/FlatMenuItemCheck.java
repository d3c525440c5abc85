// Stand-in for the maker's flat Swing library: a check box menu item whose text marks its mnemonic with "&".
package art.library.gui.flat;

import javax.swing.JCheckBoxMenuItem;

public class FlatMenuItemCheck extends JCheckBoxMenuItem {

    @Override
    public void setText(String text) {
        FlatButton.mnemonicText(this, text, super::setText);
    }
}
