// Stand-in for the maker's flat Swing library: a tabbed pane whose tabs can have a close button.
package art.library.gui.flat;

import art.library.gui.flat.listeners.FlatTabbedPaneListener;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class FlatTabbedPane extends JTabbedPane {

    private FlatTabbedPaneListener listener;
    private boolean titleChange;

    public FlatTabbedPane() {
        // a double-click on a close-tab's title asks for a new name
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int i = indexAtLocation(e.getX(), e.getY());
                if (!titleChange || e.getClickCount() != 2 || i < 0 || !(getTabComponentAt(i) instanceof CloseTab)) return;
                String name = JOptionPane.showInputDialog(FlatTabbedPane.this, null, getTitleAt(i));
                if (name == null) return;
                if (listener != null) listener.name(FlatTabbedPane.this, i, getComponentAt(i), name);
                else setTitleAt(i, name);
            }
        });
    }

    public void setFlatTabbedPaneListener(FlatTabbedPaneListener listener) {
        this.listener = listener;
    }

    public void allowTitleChange(boolean value) {
        titleChange = value;
    }

    public void addTabClose(String title, Component c) {
        addTab(title, c);
        setTabComponentAt(indexOfComponent(c), new CloseTab(title, c));
    }

    @Override
    public void setTitleAt(int index, String title) {
        super.setTitleAt(index, title);
        if (getTabComponentAt(index) instanceof CloseTab tab) tab.label.setText(title);
    }

    public void removeTab(Component c) {
        remove(c);
    }

    public void removeTab(int index) {
        removeTabAt(index);
    }

    // The title plus a small close button.
    private class CloseTab extends JPanel {
        private final JLabel label;

        CloseTab(String title, Component content) {
            super(new FlowLayout(FlowLayout.LEFT, 4, 0));
            setOpaque(false);
            label = new JLabel(title);
            JButton close = new JButton("\u00d7");
            close.setMargin(new Insets(0, 2, 0, 2));
            close.setContentAreaFilled(false);
            close.setBorderPainted(false);
            close.setFocusable(false);
            close.addActionListener(e -> {
                if (listener != null) listener.close(FlatTabbedPane.this, indexOfComponent(content), content);
                else removeTab(content);
            });
            add(label);
            add(close);
        }
    }
}
