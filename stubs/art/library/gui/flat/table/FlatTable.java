// Stand-in for the maker's flat Swing library: a table of objects with selection, edit and key events.
package art.library.gui.flat.table;

import art.library.gui.flat.FlatPanel;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class FlatTable extends FlatPanel {

    public JTable table;
    public Model tableData = new Model();

    private final List<FlatTableListener> listeners = new ArrayList<>();
    private boolean editable, editing;

    // Builds the table on the columns added so far.
    public void initialise() {
        table = new JTable(tableData) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return editable && editing && super.isCellEditable(row, column);
            }
        };
        for (int i = tableData.columns.size() - 1; i >= 0; i--) {
            Model.TableDataColumn data = tableData.columns.get(i);
            TableColumn column = table.getColumnModel().getColumn(i);
            column.setPreferredWidth(Math.max(1, (int) (data.width * 1000)));
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            renderer.setHorizontalAlignment(data.alignment);
            column.setCellRenderer(renderer);
            if (!data.visible) table.removeColumn(column);
        }
        table.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) listeners.forEach(l -> l.selection(getSelectedObjects()));
        });
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) listeners.forEach(l -> l.doubleClick(getSelectedObjects()));
            }
        });
        table.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() != KeyEvent.VK_DELETE) return;
                listeners.forEach(l -> l.delete(getSelectedObjects(), e));
                e.consume(); // no cell editing started by the key
            }
        });
        // a single cell updated is a user edit written through the row's setter
        tableData.addTableModelListener(e -> {
            if (e.getType() == TableModelEvent.UPDATE && e.getColumn() != TableModelEvent.ALL_COLUMNS && e.getFirstRow() == e.getLastRow()) {
                Object row = tableData.getRow(e.getFirstRow());
                listeners.forEach(l -> l.modified(row));
            }
        });
        removeAll();
        setLayout(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public void setEditable(boolean value) {
        editable = value;
    }

    public void allowEditing(boolean value) {
        editing = value;
    }

    public void clearSelection() {
        table.clearSelection();
    }

    public void setSelectedObjects(Object[] objects) {
        table.clearSelection();
        for (Object object : objects) {
            int row = tableData.rows.indexOf(object);
            if (row >= 0) {
                row = table.convertRowIndexToView(row);
                table.addRowSelectionInterval(row, row);
            }
        }
    }

    public void addFlatTableListener(FlatTableListener listener) {
        listeners.add(listener);
    }

    private Object[] getSelectedObjects() {
        return Arrays.stream(table.getSelectedRows()).mapToObj(r -> tableData.getRow(table.convertRowIndexToModel(r))).toArray();
    }
}
