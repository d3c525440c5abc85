// Stand-in for the maker's flat Swing library: a frame with a menu, a toolbar of buttons and a content.
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.net.URL;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

public class FlatWindow extends JFrame {

    public JMenu menu = new JMenu("Menu");

    private final JPanel toolbar = new JPanel(new ToolbarLayout());
    private final JLabel icon = new JLabel();
    private Component content;

    public FlatWindow() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JMenuBar bar = new JMenuBar();
        bar.add(menu);
        setJMenuBar(bar);
        toolbar.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, FlatGUI.lookDesign.getColor("panel.color.border")));
        toolbar.add(icon);
        getContentPane().add(toolbar, BorderLayout.NORTH);
    }

    public void setIcon(URL url) {
        if (url == null) return;
        icon.setIcon(new ImageIcon(url));
        icon.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
    }

    public void setContent(Component c) {
        if (content != null) getContentPane().remove(content);
        content = c;
        getContentPane().add(c, BorderLayout.CENTER);
        getContentPane().revalidate();
        repaint();
    }

    public void addButtonMenu(Component... c) {
        for (Component component : c) toolbar.add(component);
        changed();
    }

    public void addButtonSeparator() {
        toolbar.add(new Separator(9, true));
        changed();
    }

    public void addTransparentSeparator(int width) {
        toolbar.add(new Separator(width, false));
        changed();
    }

    // Removes each component and every separator standing just before it.
    public void removeComponentMenu(Component... c) {
        for (Component component : c) {
            int i = Arrays.asList(toolbar.getComponents()).indexOf(component);
            if (i < 0) continue;
            toolbar.remove(i);
            while (i > 0 && toolbar.getComponent(i - 1) instanceof Separator) toolbar.remove(--i);
        }
        changed();
    }

    public void startGUI(Component parent, int x, int y, int width, int height, boolean center, boolean maximize) {
        setBounds(x, y, width, height);
        if (center) setLocationRelativeTo(parent);
        if (maximize) setExtendedState(MAXIMIZED_BOTH);
        setVisible(true);
    }

    private void changed() {
        toolbar.revalidate();
        toolbar.repaint();
    }

    // A gap in the toolbar, with a vertical line in its middle when visible.
    private static class Separator extends JComponent {
        private final boolean line;

        Separator(int width, boolean line) {
            this.line = line;
            setPreferredSize(new Dimension(width, 0));
        }

        @Override
        protected void paintComponent(Graphics g) {
            if (!line) return;
            g.setColor(FlatGUI.lookDesign.getColor("panel.color.border"));
            g.drawLine(getWidth() / 2, 6, getWidth() / 2, getHeight() - 7);
        }
    }

    // Components left to right at their preferred width, each as high as the toolbar (40 px).
    private static class ToolbarLayout implements LayoutManager {
        public void addLayoutComponent(String name, Component c) {
        }

        public void removeLayoutComponent(Component c) {
        }

        public Dimension preferredLayoutSize(Container parent) {
            Insets in = parent.getInsets();
            int width = in.left + in.right;
            for (Component c : parent.getComponents()) {
                if (c.isVisible()) width += c.getPreferredSize().width;
            }
            return new Dimension(width, 40);
        }

        public Dimension minimumLayoutSize(Container parent) {
            return new Dimension(0, 40);
        }

        public void layoutContainer(Container parent) {
            Insets in = parent.getInsets();
            int x = in.left, height = parent.getHeight() - in.top - in.bottom;
            for (Component c : parent.getComponents()) {
                if (!c.isVisible()) continue;
                int width = c.getPreferredSize().width;
                c.setBounds(x, in.top, width, height);
                x += width;
            }
        }
    }
}
