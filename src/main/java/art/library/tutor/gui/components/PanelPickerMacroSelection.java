/*
 * Panel that lists every macro from InvokesTransactions.getMacros in a fully expanded folder tree,
 * with edit options turned off. Double-clicking a macro fires the listener given to
 * setActionListener, with the macro as the event source and the command "macro".
 */
package art.library.tutor.gui.components;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.devices.DeviceMacro;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The macros of the server as a folder tree: a double-click hands the macro to the listener
 * 
 */

public class PanelPickerMacroSelection extends FlatPanel {

  /**
   * Null until set, and double-clicks before then do nothing; only the last listener set is kept.
   */
  private ActionListener listener = null ;


  public PanelPickerMacroSelection() {
    PanelTreeFolderObjects treeMacros = new PanelTreeFolderObjects(Shared.getMessage("Macros")) ;
    treeMacros.enableEditOptions(false) ;
    treeMacros.addListener(new FlatTreeListener() {
      public void doubleClick(Object object) {
        // Double-clicks on folders or any other non-macro node are ignored.
        if (object instanceof DeviceMacro && listener != null) listener.actionPerformed(new ActionEvent(object,ActionEvent.ACTION_PERFORMED,"macro")) ;
      }
    }) ;
    // The macros are fetched once, when the panel is built, so changes on the server appear only
    // in a new panel.
    DeviceMacro[] lmacro = InvokesTransactions.getMacros() ;
    PanelTreeFolderObjects.MyTreePathObject[] list = new PanelTreeFolderObjects.MyTreePathObject[lmacro.length] ;
    // Each macro is placed in the tree by its own folder and name.
    for (int i = 0 ; i < lmacro.length ; i++) list[i] = new PanelTreeFolderObjects.MyTreePathObject(lmacro[i],lmacro[i].folder,lmacro[i].name) ;
    treeMacros.reload(list) ;
    treeMacros.tree.expandAll() ;
    setLayout(new BorderLayout()) ;
    add(treeMacros,BorderLayout.CENTER) ;
  }


  public void setActionListener(ActionListener listener) {
    this.listener = listener ;
  }

}
