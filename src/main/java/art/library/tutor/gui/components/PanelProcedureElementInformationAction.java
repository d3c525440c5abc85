/*
 * Builds the editing panel for an action step of a procedure. It holds a form table with a name
 * row, a mode combo and a macro tree, plus description and comments text areas tied to the
 * element. The constructor builds the widgets, applies editability, then calls reload to copy the
 * element's fields into them. Table edits call back changeName and changeMode, which write into
 * the element and repaint the window. The inner FolderSelection panel rebuilds the macro tree and,
 * in editing mode, adds a button that opens a macro picker whose listener stores the chosen
 * macro's folder and name in the element.
 */
package art.library.tutor.gui.components;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.DeviceMacro;
import art.library.model.transactions.tutor.ProcedureElementInformationAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Allows to edit the elements type Action of a Procedure
 * 
 */

public class PanelProcedureElementInformationAction extends PanelProcedureElementInformation {

  /**
   * The action step being edited; the callbacks and bound text areas write into it in place, so
   * there is no separate save step here.
   */
  private ProcedureElementInformationAction element = null ;

  /**
   * Rows are addressed by their localized label text, so the labels passed to setValue and
   * setField must match the ones used when the rows were added.
   */
  private FlatTableInput table = null ;

  private FolderSelection folderSelection = null ;

  /**
   * Reassigned by every FolderSelection.initialise call, so reload and the selection listener act
   * on whichever tree is currently displayed.
   */
  private PanelTreeFolderObjects treeMacroObjects = null ;
  private FlatTextArea descriptionArea = null ;
  /**
   * Only created when the inner panel is built in editing mode; until then it stays null.
   */
  private FlatButton macroButton = null ;

  /**
   * The last opened macro popup, kept so a new click can hide the previous one and the selection
   * listener can close it.
   */
  private PanelPickerMacro picker = null ; 

  private FlatTextArea commentsArea;


  public PanelProcedureElementInformationAction(ProcedureElementInformationAction element, boolean editing) {
    this.element = element ;
    // A null name is replaced by "?" so the Name row shows a placeholder instead of nothing.
    if (element.name == null) element.name = "?" ;
    initialise(editing) ;
    // initialise leaves the table read-only, so editability is applied only after all widgets
    // exist.
    descriptionArea.setEditable(editing) ;
    commentsArea.setEditable(editing) ;
    table.setEditable(editing) ;
    // Runs last because it fills widgets that initialise has just created.
    reload() ;
  }


  public void edit(boolean value) {
    descriptionArea.setEditable(value) ;
    commentsArea.setEditable(value) ;
    table.setEditable(value) ;
    // Rebuilding the inner panel recreates the macro tree and reloads it, so the button appears or
    // disappears with the mode.
    folderSelection.edit(value) ;
  }


  private void reload() {
    try {
      descriptionArea.setText(element.description) ;
      table.setValue(Shared.getMessage("Name"),element.name) ;
      // Mode codes 0, 1 and 2 select the Automatic, Manual and Validation entries, in the order
      // they were added in initialise; any other code leaves the combo unchanged.
      switch (element.mode) {
      case 0 : table.setValueIndex(Shared.getMessage("Mode"), 0) ; break ;
      case 1 : table.setValueIndex(Shared.getMessage("Mode"), 1) ; break ;
      case 2 : table.setValueIndex(Shared.getMessage("Mode"), 2) ; break ;
      default: break ;
      }
      List<PanelTreeFolderObjects.MyTreePathObject> list = new ArrayList<PanelTreeFolderObjects.MyTreePathObject>() ;
      // The macro is listed only when both folder and name are set; otherwise an empty array is
      // passed to the tree.
      if (element.macroFolder != null && element.macroName != null) list.add(new PanelTreeFolderObjects.MyTreePathObject(element.macro,element.macroFolder,element.macroName)) ;      
      treeMacroObjects.reload(list.toArray(new PanelTreeFolderObjects.MyTreePathObject[0])) ;  
      treeMacroObjects.tree.expandAll() ;
    } catch (Exception e) { }
  }


  private void initialise(boolean editing) {
    FlatPanel tablePanel = new FlatPanel() ;
    folderSelection = new FolderSelection(editing) ;
    table = new FlatTableInput(160) ;
    // The order of this array defines the numeric mode codes used by reload and changeMode, so
    // reordering it changes their meaning.
    String[] modes = new String[] { Shared.getMessage("Automatic"), Shared.getMessage("Manual"), Shared.getMessage("Validation") } ;
    table.addTitle(Shared.getMessage("Action"),24) ;
    table.addTextArea(Shared.getMessage("Name"),128) ;
    table.addComboBox(Shared.getMessage("Mode"),modes,24) ;
    table.addComponent(Shared.getMessage("Macro"),folderSelection,384) ;
    // The callbacks are named by string, so renaming changeName or changeMode must be mirrored
    // here.
    table.setField(Shared.getMessage("Name"), this, "changeName") ;
    table.setField(Shared.getMessage("Mode"), this, "changeMode") ;
    table.setEditable(false) ;
    table.revalidate() ;
    tablePanel.setLayout(new BorderLayout()) ;
    tablePanel.add(table.getScrollPane(),BorderLayout.CENTER) ;
    // Height follows the table's own content height plus one pixel, so the table is not squeezed
    // at the top of the layout.
    tablePanel.setPreferredSize(new Dimension(0,table.getDimensionHeight()+1)) ;
    FlatPanel textPanel = new FlatPanel() ;
    FlatPanel panelDescription = new FlatPanel() ;
    descriptionArea = new FlatTextArea() ;
    // Bound by field name, so typed text goes straight into element.description without a
    // callback.
    descriptionArea.setField(element,"description") ;
    panelDescription.setLayout(new BorderLayout()) ;
    panelDescription.add(new FlatTitle(Shared.getMessage("Description"),24),BorderLayout.NORTH) ;
    panelDescription.add(descriptionArea,BorderLayout.CENTER) ;
    panelDescription.setRaisedBorder(0, 0, 1, 0) ;
    
    FlatPanel panelComments = new FlatPanel() ;
    
    commentsArea = new FlatTextArea() ;
    commentsArea.setField(this.element,"comments") ;
    panelComments.setLayout(new BorderLayout()) ;
    panelComments.add(new FlatTitle(Shared.getMessage("Comments"),24),BorderLayout.NORTH) ;
    panelComments.add(this.commentsArea,BorderLayout.CENTER) ;
    // The comments area has a fixed preferred height of 150 at the bottom, leaving the rest of the
    // height to the description.
    panelComments.setPreferredSize(new Dimension(0,150)) ;
    
    textPanel.setLayout(new BorderLayout()) ;
    textPanel.add(panelDescription,BorderLayout.CENTER) ;
    textPanel.add(panelComments,BorderLayout.SOUTH) ;
    
    setLayout(new BorderLayout()) ;
    add(new FlatTitle(Shared.getMessage("Procedure"),24),BorderLayout.NORTH) ;
    add(tablePanel,BorderLayout.NORTH) ;
    add(textPanel,BorderLayout.CENTER) ;
  }



  /*
   * Folder selections
   */


  private class FolderSelection extends FlatPanel {

    private PanelPickerMacroSelection panelMacroSelection = null ;


    public FolderSelection(boolean editable) {
      initialise(editable) ;
    }


    private void edit(boolean value) {
      initialise(value) ;
      reload() ;
      revalidate() ;
    }


    private void initialise(boolean editing) {
      // Clears earlier children so repeated calls from edit replace the tree and button instead of
      // stacking them.
      removeAll() ;
      setLayout(new BorderLayout()) ;
      FlatPanel treePanel = new FlatPanel() ;
      // Overwrites the outer field, which is why the outer reload must run after each rebuild.
      treeMacroObjects = new PanelTreeFolderObjects(Shared.getMessage("Macro")) ;
      treeMacroObjects.enableEditOptions(false) ;
      treePanel.setLayout(new BorderLayout()) ;
      treePanel.add(treeMacroObjects,BorderLayout.CENTER) ;
      treePanel.setRaisedBorder(0, 0, 1, 0) ;
      add(treePanel,BorderLayout.CENTER) ;      
      if (editing) {
        FlatPanel buttonPanel = new FlatPanel() ;
        macroButton = new FlatButton(Shared.getMessage("Macro selection")) ;
        macroButton.getLook().horizontalAlignment = SwingConstants.CENTER ;
        macroButton.getLook().border = false ;
        macroButton.getLook().borderRollover = false ;
        macroButton.getLook().borderSelected = false ;
        macroButton.revalidate() ;
        macroButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // Closes any previously opened popup before creating a new one.
            if (picker != null) picker.hidePopup() ; 
            // A fresh selection panel is built per click, each wired to a new MyActionListener.
            PanelPickerMacroSelection panelMacroSelection = new PanelPickerMacroSelection() ;
            panelMacroSelection.setActionListener(new MyActionListener()) ;
            picker = new PanelPickerMacro(panelMacroSelection) ;
            picker.showPopup(macroButton,480) ;
          }
        }) ;
        buttonPanel.setLayout(new BorderLayout()) ;
        buttonPanel.add(macroButton,BorderLayout.CENTER) ;
        buttonPanel.setRaisedBorder(1, 0, 0, 0) ;
        buttonPanel.setPreferredSize(new Dimension(36,36)) ;
        add(buttonPanel,BorderLayout.SOUTH) ;
      }
    }
  }


  private class MyActionListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      try {
        // The event source is expected to be the chosen DeviceMacro; a failed cast or any other
        // error is swallowed and the element stays unchanged.
        DeviceMacro macro = (DeviceMacro)event.getSource() ;
        treeMacroObjects.reload(new PanelTreeFolderObjects.MyTreePathObject[] { new PanelTreeFolderObjects.MyTreePathObject(macro,macro.folder,macro.name) }) ;
        treeMacroObjects.tree.expandAll() ;
        picker.hidePopup() ;
        // The element is updated only after the tree refresh and popup close succeed.
        element.macroFolder = macro.folder ;
        element.macroName = macro.name ;
      } catch (Exception e) { }
    }
  }


  private void changeMode(String mode) {
    try {
      // Matches the localized labels; a string that matches none leaves the mode unchanged.
      if (mode.equals(Shared.getMessage("Automatic"))) element.mode = 0 ;
      else if (mode.equals(Shared.getMessage("Manual"))) element.mode = 1 ;
      else if (mode.equals(Shared.getMessage("Validation"))) element.mode = 2 ;
      // Repaints the whole window so other views of the procedure pick up the change; a root that
      // is not a FlatWindow throws and is ignored.
      FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this) ;
      window.repaint() ;
    } catch (Exception e) { }
  }
  
  
  private void changeName(String value) {
    try {
      element.name = value ;
      FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this) ;
      window.repaint() ;
    } catch (Exception e) { }
  }
  
}
