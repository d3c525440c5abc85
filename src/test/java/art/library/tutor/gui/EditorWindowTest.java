/*
 * Drives the procedure editor window through its toolbar, menus, tree, fields and dialogs, as a
 * user would, and checks the tabs it shows and the procedures stored in InvokesTransactions. Each
 * test starts from the empty window opened by EditorTestBase and uses small finders for the tab
 * pane and the showing dialog. The tests cover editing mode, creating, naming, saving, loading,
 * closing and deleting procedures, including the warning shown when a tab with unsaved changes is
 * closed.
 */
package art.library.tutor.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import art.client.invokes.InvokesTransactions;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTextArea;
import art.library.model.transactions.tutor.ProcedureElementInformationBegin;

import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

/**
 * The editor window: its tree of procedures and the tabs it opens, saves, closes and deletes.
 */
class EditorWindowTest extends EditorTestBase {

    static FlatTabbedPane tabs() {
        // Waits for the tab pane to show; it is expected to appear once a procedure is open.
        return find(FlatTabbedPane.class);
    }

    static int tabCount() {
        return edt(() -> tabs().getTabCount());
    }

    static String dialogTitle() {
        // Waits for a dialog to show and reads its title, which tells a success, error or warning
        // dialog apart.
        return find(JDialog.class).getTitle();
    }

    @Test
    void windowOpensWithTreeAndToolbar() {
        for (String label : new String[] {"Reload", "Edit", "Resources", "Procedure"}) {
            assertTrue(isShown(label), label);
        }
        // With no procedures stored, the tree's first row is its root, named Procedures.
        assertEquals("Procedures", edt(() -> find(JTree.class).getPathForRow(0).getLastPathComponent().toString()));
    }

    @Test
    void reloadRereadsTheTree() throws Exception {
        InvokesTransactions.addProcedure(procedure("Tunnel fire"));
        // Adding to the server list alone does not change the tree, which still holds only its
        // root row.
        assertEquals(1, (int) edt(() -> find(JTree.class).getRowCount()));
        click("Reload");
        // After Reload the new procedure's row appears; selectRow times out if it never does.
        selectRow("Tunnel fire");
    }

    @Test
    void editShowsTheEditingToolsAndFooter() throws Exception {
        open(procedure("Tunnel fire"));
        // Play is offered outside editing mode, and the editing tools and footer buttons are not.
        assertTrue(isShown("Play"));
        assertFalse(isShown("Operation") || isShown("Link") || isShown("Save procedure"));
        click("Edit");
        assertTrue(isShown("Operation") && isShown("Link") && isShown("Save procedure") && isShown("Delete procedure"));
        assertFalse(isShown("Play"));
        // A second click on Edit leaves editing mode and hides the tools again.
        click("Edit");
        assertFalse(isShown("Operation") || isShown("Save procedure"));
    }

    @Test
    void newProcedureOnlyWhileEditing() {
        click("Procedure");
        // The Procedure menu is open, but New stays disabled outside editing mode.
        assertFalse(button("New").isEnabled());
        newProcedure();
        assertEquals(1, tabCount());
        assertEquals("New procedure", edt(() -> tabs().getTitleAt(0)));
    }

    @Test
    void procedurePanelSetsNameFolderAndDescription() {
        // The stored folder Tunnels/North gives the folder picker a Tunnels row to choose.
        InvokesTransactions.lfolder.add("Tunnels/North");
        newProcedure();
        type(field("Name"), "Tunnel fire");
        click("Folder selection");
        doubleClickRow("Tunnels");
        type(find(FlatTextArea.class), "Close both tubes\nCall the firemen");
        // The tab title follows the name typed into the Name field.
        assertEquals("Tunnel fire", edt(() -> tabs().getTitleAt(0)));
        var procedure = diagram().getProcedure();
        assertEquals("Tunnel fire", procedure.name);
        assertEquals("Tunnels", procedure.folder);
        assertEquals("Close both tubes\nCall the firemen", procedure.description);
    }

    @Test
    void saveStoresTheProcedureOnTheServer() throws Exception {
        newProcedure();
        type(field("Name"), "Tunnel fire");
        click("Save procedure");
        // A dialog titled Correct confirms the save and must be closed with OK.
        assertEquals("Correct", dialogTitle());
        click("OK");
        assertEquals("Tunnel fire", InvokesTransactions.getProcedure("Tunnel fire", null).name);
        selectRow("Tunnel fire");
    }

    @Test
    void savingWithAnEmptyNameShowsTheError() {
        newProcedure();
        // The Name field is cleared, so the save fails with an Error dialog and nothing is stored.
        type(field("Name"), "");
        click("Save procedure");
        assertEquals("Error", dialogTitle());
        click("OK");
        assertEquals(0, InvokesTransactions.getProcedures().length);
    }

    @Test
    void loadOpensTheProcedureSelectedInTheTree() throws Exception {
        InvokesTransactions.addProcedure(procedure("Tunnel fire", new ProcedureElementInformationBegin("b", 0, 0)));
        click("Reload");
        // Selecting the row alone does not open the procedure; Load in the Procedure menu does.
        selectRow("Tunnel fire");
        click("Procedure");
        click("Load");
        assertEquals("Tunnel fire", edt(() -> tabs().getTitleAt(0)));
        assertEquals(1, diagram().getProcedure().lelement.size());
    }

    @Test
    void closingAChangedTabAsksFirst() throws Exception {
        open(procedure("Tunnel fire"));
        click("Procedure");
        // An unchanged tab closes without a warning.
        click("Close selected");
        assertEquals(0, tabCount());

        open(procedure("Tunnel fire"));
        click("Edit");
        // The description is changed in editing mode, so closing this tab first asks for
        // confirmation.
        type(find(FlatTextArea.class), "changed");
        click("Procedure");
        click("Close all");
        assertEquals("Warning", dialogTitle());
        // Answering No keeps the changed tab open; answering Yes below closes it.
        click("No");
        assertEquals(1, tabCount());
        click("Procedure");
        click("Close all");
        click("Yes");
        assertEquals(0, tabCount());

        open(procedure("Tunnel fire"));
        // Edit is not clicked again here, and only this tab gets changed.
        type(find(FlatTextArea.class), "changed");
        open(procedure("Bridge closed"));
        click("Procedure");
        click("Close all");
        // With No, the unchanged Bridge closed tab still closes and only the changed tab stays.
        click("No");
        assertEquals(1, tabCount(), "the other tabs close");
        assertEquals("Tunnel fire", edt(() -> tabs().getTitleAt(0)));
    }

    @Test
    void deleteFromTheFooterAndFromTheTree() throws Exception {
        // Editing mode is turned on first, since the footer with Delete procedure shows only in
        // it.
        click("Edit");
        open(procedure("Tunnel fire"));
        click("Delete procedure");
        // No cancels the deletion, keeping both the tab and the stored procedure.
        click("No");
        assertEquals(1, tabCount(), "cancelled");
        click("Delete procedure");
        click("Yes");
        assertEquals(0, tabCount());
        assertEquals(0, InvokesTransactions.getProcedures().length);

        InvokesTransactions.addProcedure(procedure("Bridge closed"));
        click("Reload");
        // The Delete key on the selected tree row asks the same question, and Yes removes the
        // procedure from the server.
        key(selectRow("Bridge closed"), KeyEvent.VK_DELETE, 0);
        click("Yes");
        assertEquals(0, InvokesTransactions.getProcedures().length);
        // After the deletion the tree holds only its root row again.
        assertEquals(1, (int) edt(() -> find(JTree.class).getRowCount()));
    }
}
