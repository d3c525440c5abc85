// Stand-in for the maker's flat Swing library: a form of labelled rows whose user edits reach a target.
package art.library.gui.flat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

public class FlatTableInput extends FlatPanel implements Scrollable {

    private final int labelWidth;
    private final Map<String, Component> inputs = new HashMap<>();
    private final Map<String, Consumer<String>> fields = new HashMap<>();
    private boolean setting;
    private int height;
    private JScrollPane scrollPane;

    public FlatTableInput(int labelWidth) {
        this.labelWidth = labelWidth;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    public void addTitle(String text, int height) {
        addRow(new FlatTitle(text, height), height);
    }

    public void addTextArea(String label, int height) {
        JTextArea area = new JTextArea();
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        addText(label, area, new JScrollPane(area), height);
    }

    public void addTextField(String label, int height) {
        JTextField field = new JTextField();
        addText(label, field, field, height);
    }

    public void addComboBox(String label, String[] options, int height) {
        JComboBox<String> box = new JComboBox<>(options);
        box.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) edited(label, (String) e.getItem());
        });
        addComponent(label, box, height);
    }

    public void addComponent(String label, Component c, int height) {
        addInput(label, c, c, height);
    }

    // Every user edit of the row calls target.method(String newValue).
    public void setField(String label, Object target, String method) {
        fields.put(label, value -> FlatTextArea.set(target, method, value));
    }

    public void setValue(String label, String value) {
        Component c = inputs.get(label);
        quietly(() -> {
            if (c instanceof JTextComponent text) text.setText(value);
        });
    }

    public void setValueIndex(String label, int index) {
        Component c = inputs.get(label);
        quietly(() -> {
            if (c instanceof JComboBox<?> box) box.setSelectedIndex(index);
        });
    }

    public void setEditable(boolean value) {
        for (Component c : inputs.values()) {
            if (c instanceof JTextComponent text) text.setEditable(value);
            else if (c instanceof JComboBox<?> box) box.setEnabled(value);
        }
    }

    public JScrollPane getScrollPane() {
        if (scrollPane == null) {
            scrollPane = new JScrollPane(this);
            scrollPane.setBorder(null);
        }
        return scrollPane;
    }

    public int getDimensionHeight() {
        return height;
    }

    private void addText(String label, JTextComponent text, Component shown, int height) {
        FlatTextArea.onEdit(text, value -> edited(label, value));
        addInput(label, text, shown, height);
    }

    private void addInput(String label, Component input, Component shown, int height) {
        input.setName(label);
        inputs.put(label, input);
        JLabel name = new JLabel(label);
        name.setPreferredSize(new Dimension(labelWidth, height));
        name.setVerticalAlignment(height > 40 ? SwingConstants.TOP : SwingConstants.CENTER);
        name.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
        FlatPanel row = new FlatPanel();
        row.setLayout(new BorderLayout());
        row.add(name, BorderLayout.WEST);
        row.add(shown, BorderLayout.CENTER);
        row.setRaisedBorder(0, 0, 1, 0);
        addRow(row, height);
    }

    private void addRow(JComponent row, int height) {
        row.setPreferredSize(new Dimension(labelWidth, height));
        row.setMaximumSize(new Dimension(Integer.MAX_VALUE, height));
        add(row);
        this.height += height;
    }

    private void edited(String label, String value) {
        Consumer<String> field = fields.get(label);
        if (!setting && field != null) field.accept(value);
    }

    private void quietly(Runnable change) {
        setting = true;
        try {
            change.run();
        } finally {
            setting = false;
        }
    }

    // The form follows the width of its scroll pane and scrolls vertically.
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
        return 16;
    }

    public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
        return orientation == SwingConstants.VERTICAL ? visible.height : visible.width;
    }

    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    public boolean getScrollableTracksViewportHeight() {
        return false;
    }
}
