// Stand-in for the maker's flat Swing library: a flat button whose text marks its mnemonic with "&".
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class FlatButton extends JButton {

    // How the button draws itself; applied on revalidate().
    public static class Look {
        public int horizontalAlignment, verticalAlignment;
        public boolean border, borderRollover = true, borderSelected = true, focus;
        public Color colorBackgroundSelected = FlatGUI.lookDesign.getColor("button.color.selected.background");
        public Color colorBackgroundRollover = FlatGUI.lookDesign.getColor("button.color.rollover.background");
    }

    private Look look;

    public FlatButton() {
        this(null);
    }

    public FlatButton(String text) {
        super(text);
        flat(this);
        setHorizontalAlignment(LEFT);
    }

    @Override
    public void setText(String text) {
        mnemonicText(this, text, super::setText);
    }

    public void setIcon(URL url) {
        if (url != null) setIcon(new ImageIcon(url));
    }

    public int getStringWidth() {
        return stringWidth(this);
    }

    // Made on first use from the button's current state.
    public Look getLook() {
        if (look == null) {
            look = new Look();
            look.horizontalAlignment = getHorizontalAlignment();
            look.verticalAlignment = getVerticalAlignment();
            look.focus = isFocusPainted();
        }
        return look;
    }

    @Override
    public void revalidate() {
        if (look != null) {
            setHorizontalAlignment(look.horizontalAlignment);
            setVerticalAlignment(look.verticalAlignment);
            setFocusPainted(look.focus);
        }
        super.revalidate();
    }

    @Override
    protected void paintComponent(Graphics g) {
        paintFlat(this, getLook(), g, super::paintComponent);
    }

    // Shared with the toggle button: no L&F background or border, the look paints them.
    static void flat(AbstractButton button) {
        button.setContentAreaFilled(false);
        button.setBorderPainted(false);
        button.setFocusPainted(false);
        button.setRolloverEnabled(true);
    }

    static void paintFlat(AbstractButton button, Look look, Graphics g, Consumer<Graphics> paint) {
        ButtonModel m = button.getModel();
        boolean selected = m.isPressed() && m.isArmed() || m.isSelected();
        boolean rollover = m.isRollover() && button.isEnabled();
        Color background = selected ? look.colorBackgroundSelected : rollover ? look.colorBackgroundRollover : null;
        if (background != null) {
            g.setColor(background);
            g.fillRect(0, 0, button.getWidth(), button.getHeight());
        }
        paint.accept(g);
        if (look.border || rollover && look.borderRollover || selected && look.borderSelected) {
            g.setColor(FlatGUI.lookDesign.getColor("button.color.border"));
            g.drawRect(0, 0, button.getWidth() - 1, button.getHeight() - 1);
        }
    }

    // Shared by the button and menu classes: shows text without its "&" and makes the next char the mnemonic.
    static void mnemonicText(AbstractButton button, String text, Consumer<String> setText) {
        int i = text == null ? -1 : text.indexOf('&');
        boolean marked = i >= 0 && i + 1 < text.length();
        setText.accept(marked ? text.substring(0, i) + text.substring(i + 1) : text);
        button.setMnemonic(marked ? KeyEvent.getExtendedKeyCodeForChar(text.charAt(i + 1)) : 0);
        if (marked) button.setDisplayedMnemonicIndex(i);
    }

    // A width that fits the text, the icon and the button's insets plus some padding.
    static int stringWidth(AbstractButton button) {
        String text = button.getText();
        int width = text == null ? 0 : button.getFontMetrics(button.getFont()).stringWidth(text);
        Icon icon = button.getIcon();
        if (icon != null) width += icon.getIconWidth() + button.getIconTextGap();
        Insets insets = button.getInsets();
        return width + insets.left + insets.right + 16;
    }
}
