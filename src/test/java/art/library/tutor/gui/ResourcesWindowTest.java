/*
 * Walks the resources window through listing, editing, adding, deleting and reloading against the
 * in-memory lists of InvokesTransactions. The table's cells are compared with what was stored.
 * Each change made in the window is checked by reading the store back through getResources. A
 * final change made straight to lresource shows that Reload reads the store again.
 */
package art.library.tutor.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import art.client.invokes.InvokesTransactions;
import art.library.model.transactions.tutor.ProcedureResource;
import art.library.tutor.gui.components.PanelProcedureResources;

import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * The resources window opened from the editor: list, edit, add, delete, reload.
 */
class ResourcesWindowTest extends EditorTestBase {

    static ProcedureResource resource(String name, String telephone) {
        ProcedureResource resource = new ProcedureResource();
        resource.setName(name);
        resource.setTelephone(telephone);
        return resource;
    }

    /**
     * Names as the store holds them, read through getResources, so counts show what the window
     * saved, not what the table displays.
     */
    static String[] names() {
        ProcedureResource[] lresource = InvokesTransactions.getResources();
        String[] names = new String[lresource.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = lresource[i].getName();
        }
        return names;
    }

    @Test
    void listsEditsAddsDeletesAndReloadsTheResources() {
        InvokesTransactions.setResources(new ProcedureResource[] {resource("Police", "091"), resource("Fire brigade", "080")});
        click("Resources");
        WindowResources resources = waitFor(() -> showing(WindowResources.class).isEmpty() ? null : showing(WindowResources.class).get(0));
        JTable table = showing(resources, PanelProcedureResources.class).get(0).table;
        // Row 0 is expected to be "Fire brigade" even though "Police" was stored first.
        assertEquals("Fire brigade", edt(() -> table.getValueAt(0, 0)));
        assertEquals("080", edt(() -> table.getValueAt(0, 1)));
        assertFalse(edt(() -> table.editCellAt(0, 1)), "not editable before Edit");

        click(resources, "Edit");
        // Drives the cell editor directly: it starts editing row 0's telephone, sets "112" and
        // stops editing so the value is committed.
        later(() -> {
            table.editCellAt(0, 1);
            ((JTextField) table.getEditorComponent()).setText("112");
            table.getCellEditor().stopCellEditing();
        });
        // The resource is looked up by name because the store's order need not match the table's.
        assertEquals("112", Arrays.stream(InvokesTransactions.getResources())
                .filter(r -> r.getName().equals("Fire brigade")).findFirst().get().getTelephone());

        click(resources, "New");
        assertEquals(3, names().length);

        later(() -> table.setRowSelectionInterval(0, 0));
        // Delete on the selected row 0 takes both the store and the table back to 2.
        key(table, KeyEvent.VK_DELETE, 0);
        assertEquals(2, names().length);
        assertEquals(2, (int) edt(() -> table.getRowCount()));

        // Adding straight to lresource bypasses the window, so the new row is expected only after
        // Reload.
        InvokesTransactions.lresource.add(resource("Ambulance", "061"));
        click(resources, "Reload");
        assertEquals("Ambulance", edt(() -> table.getValueAt(0, 0)));
    }
}
