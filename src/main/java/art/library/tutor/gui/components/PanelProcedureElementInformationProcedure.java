/*
 * Builds the editing panel for a procedure's own header: a table with the name and a folder tree,
 * plus a description area. The constructor builds the widgets, applies editability, then calls
 * reload to copy the procedure's fields into them. Name edits go through changeName, which also
 * retitles the selected tab of the nearest enclosing JTabbedPane. Description edits go through
 * changeDescription. In editing mode the folder button opens a tree picker filled from
 * InvokesTransactions.getProcedureFolders, and double-clicking a folder stores its path in the
 * procedure and reloads.
 */
package art.library.tutor.gui.components;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.PanelTreeFolders;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatTreePicker;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.transactions.tutor.Procedure;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Allows to edit the name information of a Procedure
 * 
 */

public class PanelProcedureElementInformationProcedure extends PanelProcedureElementInformation {

  private FlatTableInput table = null ;

  private FolderSelection folderSelection = null ;

  /**
   * Reassigned on every FolderSelection rebuild, so reload always reads the current instance.
   */
  private PanelTreeFolderObjects treeFolderObjects = null ;
  private FlatTextArea descriptionArea = null ;
  private FlatButton folderButton = null ;

  private Procedure procedure = null ;

  /**
   * The last opened folder popup, kept so a new click or a double-click selection can close it.
   */
  private FlatTreePicker picker = null ;

  public PanelProcedureElementInformationProcedure(Procedure procedure, boolean editing) {
    this.procedure = procedure ;
    // A null description becomes an empty string before the text area is filled.
    if (procedure.description == null) procedure.description = "" ;
    initialise(editing) ;
    descriptionArea.setEditable(editing) ;
    // initialise leaves the table read-only, so the requested state is applied here.
    table.setEditable(editing) ;
    reload() ;
  }


  public void edit(boolean value) {
    descriptionArea.setEditable(value) ;
    table.setEditable(value) ;
    folderSelection.edit(value) ;
  }


  private void reload() {
    try {
      descriptionArea.setText(procedure.description) ;
      table.setValue(Shared.getMessage("Name"), procedure.name) ;
      table.setValue(Shared.getMessage("Folder"), procedure.folder) ;
      // The tree is refreshed only when a folder is set; with a null folder it is left as built.
      if (procedure.folder != null) {
        treeFolderObjects.reload(new PanelTreeFolderObjects.MyTreePathObject[] { new PanelTreeFolderObjects.MyTreePathObject(procedure,procedure.folder, procedure.name) }) ;
        treeFolderObjects.tree.expandAll() ;
      }
    } catch (Exception e) { }
  }


  private void initialise(boolean editing) {
    FlatPanel tablePanel = new FlatPanel() ;
    folderSelection = new FolderSelection(editing) ;
    table = new FlatTableInput(160) ;
    table.addTitle(Shared.getMessage("Procedure"),24) ;
    table.addTextField(Shared.getMessage("Name"),24) ;
    table.addComponent(Shared.getMessage("Folder"),folderSelection,384) ;
    // The callback is named by string, so renaming changeName must be mirrored here.
    table.setField(Shared.getMessage("Name"), this, "changeName") ;
    table.setEditable(false) ;
    table.revalidate() ;
    tablePanel.setLayout(new BorderLayout()) ;
    tablePanel.add(table.getScrollPane(),BorderLayout.CENTER) ;
    // Height follows the table's content height plus one pixel so the rows are not squeezed.
    tablePanel.setPreferredSize(new Dimension(0,table.getDimensionHeight()+1)) ;
    FlatPanel descriptionPanel = new FlatPanel() ;
    descriptionArea = new FlatTextArea() ;
    // Unlike a field binding, edits go through changeDescription so the window is repainted on
    // each change.
    descriptionArea.setField(this, "changeDescription") ;
    descriptionPanel.setLayout(new BorderLayout()) ;
    descriptionPanel.add(new FlatTitle(Shared.getMessage("Description"),24),BorderLayout.NORTH) ;
    descriptionPanel.add(descriptionArea,BorderLayout.CENTER) ;
    setLayout(new BorderLayout()) ;
    add(new FlatTitle(Shared.getMessage("Procedure"),24),BorderLayout.NORTH) ;
    add(tablePanel,BorderLayout.NORTH) ;
    add(descriptionPanel,BorderLayout.CENTER) ;
  }



  /*
   * Folder selections
   */


  private class FolderSelection extends FlatPanel {

    public FolderSelection(boolean editable) {
      initialise(editable) ;
    }


    private void edit(boolean value) {
      initialise(value) ;
      reload() ;
      revalidate() ;
    }


    private void initialise(boolean editing) {
      // Clears earlier children so each call from edit replaces the tree and button.
      removeAll() ;
      setLayout(new BorderLayout()) ;
      FlatPanel treePanel = new FlatPanel() ;
      treeFolderObjects = new PanelTreeFolderObjects(Shared.getMessage("Procedure")) ;
      treeFolderObjects.enableEditOptions(false) ;
      treePanel.setLayout(new BorderLayout()) ;
      treePanel.add(treeFolderObjects,BorderLayout.CENTER) ;
      treePanel.setRaisedBorder(0, 0, 1, 0) ;
      add(treePanel,BorderLayout.CENTER) ;      
      if (editing) {
        FlatPanel buttonPanel = new FlatPanel() ;
        folderButton = new FlatButton(Shared.getMessage("Folder selection")) ;
        folderButton.getLook().horizontalAlignment = SwingConstants.CENTER ;
        folderButton.getLook().border = false ;
        folderButton.getLook().borderRollover = false ;
        folderButton.getLook().borderSelected = false ;
        folderButton.revalidate() ;
        buttonPanel.setLayout(new BorderLayout()) ;
        buttonPanel.add(folderButton,BorderLayout.CENTER) ;
        buttonPanel.setRaisedBorder(1, 0, 0, 0) ;
        buttonPanel.setPreferredSize(new Dimension(36,36)) ;
        add(buttonPanel,BorderLayout.SOUTH) ;
        folderButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // Closes any previously opened popup before building a new one.
            if (picker != null) picker.hidePopup() ; 
            PanelTreeFolders treeFoldersSelection = new PanelTreeFolders(Shared.getMessage("Procedures")) ;
            treeFoldersSelection.addListener(new MyFlatTreeListener()) ;
            picker = new FlatTreePicker(treeFoldersSelection) ;
            picker.showPopup(folderButton,480) ;
            try {
              // Folders are fetched after the popup is shown; on failure an error dialog shows the
              // exception message and the popup remains with an unfilled tree.
              String[] folder = InvokesTransactions.getProcedureFolders() ;
              treeFoldersSelection.reload(new ArrayList(Arrays.asList(folder))) ;
            } catch (Exception ex) {
              FlatDialog.showDialog((FlatWindow)SwingUtilities.getRoot(folderButton), Shared.getMessage("Error"), ex.getMessage(), true, (byte)3) ;
            }
          }
        }) ;
      }
    }
  }


  /**
   * Only double-click does anything; every other tree callback is an empty no-op.
   */
  protected class MyFlatTreeListener extends FlatTreeListener {
    public void checked() { }
    public void doubleClick(Object object) {
      try {
        // A double-clicked object that is not a MyFolder fails the cast, and the folder is set to
        // an empty string instead.
        PanelTreeFolders.MyFolder folder = (PanelTreeFolders.MyFolder)object ;
        changeFolder(folder.getPath()) ;
      } catch (Exception e) { 
        changeFolder("") ;
      }
      // The popup closes whether or not the cast succeeded.
      if (picker != null) picker.hidePopup() ;
    }
    public void keyPressed(KeyEvent event) { }
    public void selected(List<Object> listObjects) { }
    public void tooltip(Object object, Component component, MouseEvent event) { }
    public void popup(List<Object> lselectedObject, Component component, MouseEvent event) { }
    public void dragDrop(Object object) { }
    public void dragging(Object lobject) { }
  }


  private void changeFolder(String folder) {
    try {
      procedure.folder = folder ;
      // Reloading shows the new path in the Folder row and rebuilds the tree entry under it.
      reload() ;
    } catch (Exception e) { }
  }


  private void changeDescription(String value) {
    try {
      procedure.description = value ;
      FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this) ;
      window.repaint() ;
    } catch (Exception e) { }
  }


  public void changeName(String value) {
    // Stored before the try block, so the name survives even when no tab can be retitled.
    this.procedure.name = value ;
    try {
      JTabbedPane tabbedPane = (JTabbedPane)getTabbedPane() ;
      // Retitles the currently selected tab, which assumes this panel's tab is the one showing
      // while the user types.
      tabbedPane.setTitleAt(tabbedPane.getSelectedIndex(), value) ;
    } catch (Exception e) { }    
  }
  
  
  private Component getTabbedPane() {
    // Walks up the parent chain until a JTabbedPane is found; with none, parent becomes null and
    // the resulting exception is swallowed by changeName.
    Component parent = getParent() ;
    while (!(parent instanceof JTabbedPane)) {
      parent = parent.getParent() ;
    }
    return parent ;
  }


}
