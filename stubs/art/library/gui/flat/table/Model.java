// Stand-in for the maker's flat Swing library: a table model whose columns read their rows by reflection.
package art.library.gui.flat.table;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class Model extends AbstractTableModel {

    public static class Properties {
        public String sortNameColumn;
        public boolean sortAscendent = true;
    }

    public static class TableDataColumn {
        final String title, method;
        final Object owner;
        final float width;
        final boolean editable, visible;
        final int alignment;

        private TableDataColumn(String title, Object owner, String method, float width, boolean editable, boolean visible, int alignment) {
            this.title = title;
            this.owner = owner;
            this.method = method;
            this.width = width;
            this.editable = editable;
            this.visible = visible;
            this.alignment = alignment;
        }

        // The cell value is owner.method(row).
        public static TableDataColumn newTableDataColumnAlphanumeric(String title, Object owner, String method, float width,
                boolean editable, boolean visible, int alignment) {
            return new TableDataColumn(title, owner, method, width, editable, visible, alignment);
        }

        // The cell value is row.method().
        public static TableDataColumn newTableDataColumnAlphanumeric(String title, String method, float width,
                boolean editable, boolean visible, int alignment) {
            return new TableDataColumn(title, null, method, width, editable, visible, alignment);
        }

        Object value(Object row) {
            return owner != null ? call(owner, method, row) : call(row, method);
        }

        // An edit goes through the row's setter matching the getter (getName -> setName).
        void write(Object row, Object value) {
            call(row, method.replaceFirst("^(get|is)", "set"), value);
        }

        String text(Object row) {
            Object value = value(row);
            return value == null ? "" : value.toString();
        }
    }

    public Properties properties = new Properties();

    final List<TableDataColumn> columns = new ArrayList<>();
    final List<Object> rows = new ArrayList<>();

    public void addTableColumn(TableDataColumn column) {
        columns.add(column);
        fireTableStructureChanged();
    }

    public void setData(Object[] data) {
        setData(data == null ? null : Arrays.asList(data));
    }

    // Keeps the rows sorted by the text of the column titled properties.sortNameColumn, if any.
    public void setData(List<?> data) {
        rows.clear();
        if (data != null) rows.addAll(data);
        for (TableDataColumn column : columns) {
            if (column.title.equals(properties.sortNameColumn)) {
                Comparator<Object> order = Comparator.comparing(column::text, String.CASE_INSENSITIVE_ORDER);
                rows.sort(properties.sortAscendent ? order : order.reversed());
                break;
            }
        }
        fireTableDataChanged();
    }

    public Object getRow(int row) {
        return rows.get(row);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int column) {
        return columns.get(column).title;
    }

    @Override
    public Object getValueAt(int row, int column) {
        return columns.get(column).value(rows.get(row));
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return columns.get(column).editable;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        columns.get(column).write(rows.get(row), value);
        fireTableCellUpdated(row, column);
    }

    // Calls target.name(args), private methods and private classes included.
    static Object call(Object target, String name, Object... args) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && accepts(m.getParameterTypes(), args)) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(target, args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        throw new IllegalArgumentException("No method " + name + " in " + target.getClass().getName());
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            if (args[i] != null && !types[i].isInstance(args[i])) return false;
        }
        return true;
    }
}
