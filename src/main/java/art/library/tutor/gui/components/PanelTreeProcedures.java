/*
 * Shows the server's procedures as a folder tree, opens one in the editor on double click and
 * deletes the selected one when Delete is pressed. The reload method fetches the procedures,
 * places each under its folder and name, and expands the whole tree. The listener tracks a single
 * selected procedure, which the Delete key and getSelectedProcedure use.
 */
package art.library.tutor.gui.components;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.transactions.tutor.Procedure;
import art.library.tutor.gui.PanelProcedureEditor;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.util.List;

/**
 * The procedures of the server as a folder tree
 * 
 */

public class PanelTreeProcedures extends FlatPanel {

  private PanelProcedureEditor panelProcedureEditor = null ;

  private PanelTreeFolderObjects treeProcedures = null ;

  /**
   * Set by the tree listener; null unless exactly one Procedure node is selected.
   */
  private Procedure selected = null ;


  public PanelTreeProcedures(PanelProcedureEditor panelProcedureEditor) {
    this.panelProcedureEditor = panelProcedureEditor ;
    treeProcedures = new PanelTreeFolderObjects(Shared.getMessage("Procedures")) ;
    // The tree's own edit options are off; deletion is handled by keyPressed in the listener.
    treeProcedures.enableEditOptions(false) ;
    treeProcedures.addListener(new MyFlatTreeListener()) ;
    setLayout(new BorderLayout()) ;
    add(treeProcedures,BorderLayout.CENTER) ;
  }


  public void reload() {
    // Cleared because the rebuilt tree holds new nodes; otherwise the Delete key could act on a
    // stale selection.
    selected = null ;
    Procedure[] lprocedure = InvokesTransactions.getProcedures() ;
    PanelTreeFolderObjects.MyTreePathObject[] list = new PanelTreeFolderObjects.MyTreePathObject[lprocedure.length] ;
    // The procedure's folder and name give its place in the tree, and the procedure itself is kept
    // as the node's object.
    for (int i = 0 ; i < lprocedure.length ; i++) list[i] = new PanelTreeFolderObjects.MyTreePathObject(lprocedure[i],lprocedure[i].folder,lprocedure[i].name) ;
    treeProcedures.reload(list) ;
    treeProcedures.tree.expandAll() ;
  }


  /**
   * @return the procedure selected in the tree, null when none.
   */
  public Procedure getSelectedProcedure() {
    return selected ;
  }


  private class MyFlatTreeListener extends FlatTreeListener {
    public void selected(List<Object> listObjects) {
      // With several nodes selected, or a folder selected, this becomes null, so the Delete key
      // does nothing.
      selected = listObjects.size() == 1 && listObjects.get(0) instanceof Procedure ? (Procedure)listObjects.get(0) : null ;
    }
    public void doubleClick(Object object) {
      if (object instanceof Procedure) panelProcedureEditor.loadProcedure(((Procedure)object).folder,((Procedure)object).name) ;
    }
    public void keyPressed(KeyEvent event) {
      if (event.getKeyCode() == KeyEvent.VK_DELETE && selected != null) {
        panelProcedureEditor.deleteProcedure(selected,true) ;
        // Rebuilds the tree from the server after the deletion, which also resets selected.
        reload() ;
      }
    }
  }

}
