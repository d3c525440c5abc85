/*
 * Editor for a sub-procedure element: a two-row table of folder and name, editable or read-only
 * according to the flag. Changes are written straight into the element, and the window is
 * repainted. initialise must run before edit and reload, because both use the table it creates.
 */
package art.library.tutor.gui.components;

import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.model.transactions.tutor.ProcedureElementInformationProcedure;

import java.awt.BorderLayout;

/**
 * Allows to edit the elements type Procedure (sub-procedure) of a Procedure
 * 
 */

public class PanelProcedureElementInformationSubprocedure extends PanelProcedureElementInformation {

  private ProcedureElementInformationProcedure element = null ;

  private FlatTableInput table = null ;


  public PanelProcedureElementInformationSubprocedure(ProcedureElementInformationProcedure element, boolean editing) {
    this.element = element ;
    initialise() ;
    edit(editing) ;
    reload() ;
  }


  public void edit(boolean value) {
    table.setEditable(value) ;
  }


  private void reload() {
    // Fills the table from the element as it stands; null fields are passed through unchanged.
    table.setValue(Shared.getMessage("Folder"),element.folder) ;
    table.setValue(Shared.getMessage("Name"),element.name) ;
  }


  private void initialise() {
    table = new FlatTableInput(160) ;
    table.addTextField(Shared.getMessage("Folder"),24) ;
    table.addTextField(Shared.getMessage("Name"),24) ;
    // The strings "folder" and "name" match the private methods below, and nothing else in this
    // panel calls those methods.
    table.setField(Shared.getMessage("Folder"), this, "folder") ;
    table.setField(Shared.getMessage("Name"), this, "name") ;
    setLayout(new BorderLayout()) ;
    add(new FlatTitle(Shared.getMessage("Procedure"),24),BorderLayout.NORTH) ;
    add(table.getScrollPane(),BorderLayout.CENTER) ;
  }


  private void folder(String value) {
    element.folder = value ;
    // The folder is not part of the diagram text, but the whole window is repainted anyway.
    super.repaintParent() ;
  }


  private void name(String value) {
    element.name = value ;
    // The repaint makes the diagram box show the new name, since the element's name is its diagram
    // text.
    super.repaintParent() ;
  }

}
