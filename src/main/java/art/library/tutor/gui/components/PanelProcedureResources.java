/*
 * Shows the server's procedure resources in a table sorted by name, with name, telephone and
 * description columns, and writes the whole list back to the server after every add, table edit or
 * delete. The list lresource is the table's data: the New button and the delete handler change it,
 * and store sends it to the server and then rebinds the table to it. The edit method switches the
 * table's editing and the New button together. The constructor starts read-only and loads the list
 * from the server.
 */
package art.library.tutor.gui.components;

import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.transactions.tutor.ProcedureResource;
import art.library.utils.resources.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * The resources of the server: each change is stored at once
 * 
 */

public class PanelProcedureResources extends FlatTable {

  /**
   * Shared by the table, the New button and the delete handler; reload replaces it with a fresh
   * mutable copy, so add and removeAll can work on it.
   */
  private List<ProcedureResource> lresource = new ArrayList<ProcedureResource>() ;

  private FlatButton buttonNew = null ;

  /**
   * Mirrors the state set by edit, so the delete handler can ignore deletions while the panel is
   * read-only.
   */
  private boolean editing = false ;


  public PanelProcedureResources() {
    tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "getName", 0.25f, true, true, 2)) ;
    tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Telephone"), "getTelephone", 0.2f, true, true, 2)) ;
    tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Description"), "getDescription", 0.55f, true, true, 2)) ;
    initialise() ;
    // Sorting names the column by its translated header, so this must match the header text given
    // to the first column.
    tableData.properties.sortNameColumn = Shared.getMessage("Name") ;
    tableData.properties.sortAscendent = true ;
    addFlatTableListener(new MyFlatTableListener()) ;
    buttonNew = new FlatButton(Shared.getMessage("&New")) ;
    buttonNew.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/add-web-page.png")) ;
    buttonNew.setPreferredSize(new Dimension(buttonNew.getStringWidth(),0)) ;
    buttonNew.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ProcedureResource resource = new ProcedureResource() ;
        resource.setName(Shared.getMessage("New resource")) ;
        // The new resource is stored at once under a default name, with no draft step; the user
        // renames it in the table.
        lresource.add(resource) ;
        store() ;
      }
    }) ;
    // Must run after buttonNew is created, because edit enables or disables the button.
    edit(false) ;
    reload() ;
  }


  public void reload() {
    // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList to allow add and
    // removeAll.
    lresource = new ArrayList<ProcedureResource>(Arrays.asList(InvokesTransactions.getResources())) ;
    tableData.setData(lresource) ;
  }


  public void edit(boolean value) {
    editing = value ;
    setEditable(value) ;
    allowEditing(value) ;
    buttonNew.setEnabled(value) ;
  }


  /**
   * Adds the New button to the window's toolbar.
   */
  public void selection() {
    // If the root is not a FlatWindow, or the panel is not yet in a window, the exception is
    // swallowed and the button never reaches the toolbar.
    try {
      FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this) ;
      window.addButtonSeparator() ;
      window.addButtonMenu(buttonNew) ;
    } catch (Exception e) { }
  }


  private void store() {
    // Sends the complete list, not just the changed row, so the server's list becomes whatever
    // lresource now holds.
    InvokesTransactions.setResources(lresource.toArray(new ProcedureResource[0])) ;
    tableData.setData(lresource) ;
  }


  private class MyFlatTableListener extends FlatTableListener {
    /**
     * Table edits change the objects inside lresource, so storing the list saves them.
     */
    public void modified(Object object) {
      store() ;
    }
    public void delete(Object[] objects, KeyEvent evt) {
      if (!editing) return ;
      // removeAll matches by equals, so every resource equal to a selected one is removed.
      lresource.removeAll(Arrays.asList(objects)) ;
      store() ;
    }
  }

}
