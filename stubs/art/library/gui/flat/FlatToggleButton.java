// Stand-in for the maker's flat Swing library: a toggle button whose text marks its mnemonic with "&".
package art.library.gui.flat;

import java.awt.Graphics;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class FlatToggleButton extends JToggleButton {

    private final FlatButton.Look look = new FlatButton.Look();

    public FlatToggleButton(String text) {
        super(text);
        FlatButton.flat(this);
    }

    @Override
    public void setText(String text) {
        FlatButton.mnemonicText(this, text, super::setText);
    }

    public void setIcon(URL url) {
        if (url != null) setIcon(new ImageIcon(url));
    }

    public int getStringWidth() {
        return FlatButton.stringWidth(this);
    }

    @Override
    protected void paintComponent(Graphics g) {
        FlatButton.paintFlat(this, look, g, super::paintComponent);
    }
}
