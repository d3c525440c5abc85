// Stand-in for the maker's flat Swing library: a title bar of a given height.
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class FlatTitle extends JLabel {

    public FlatTitle(String text, int height) {
        super(text);
        setFont(getFont().deriveFont(Font.BOLD));
        setBorder(new EmptyBorder(0, 8, 0, 8));
        setOpaque(true);
        setBackground(FlatGUI.lookDesign.getColor("title.color.background"));
        setPreferredSize(new Dimension(super.getPreferredSize().width, height));
    }
}
