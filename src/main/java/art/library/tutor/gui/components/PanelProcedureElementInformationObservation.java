/*
 * Builds an editor for an observation element of a procedure: a title above a single text area.
 * The constructor builds the area, sets whether it is editable, then shows the element's message.
 * Edits flow back through the private message method, which updates the element and repaints the
 * parent.
 */
package art.library.tutor.gui.components;

import art.client.models.Shared;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.FlatTitle;
import art.library.model.transactions.tutor.ProcedureElementInformationObservation;

import java.awt.BorderLayout;

/**
 * Allows to edit the elements type Observation of a Procedure
 * 
 */

public class PanelProcedureElementInformationObservation extends PanelProcedureElementInformation {
  
  private ProcedureElementInformationObservation element = null ;
  
  private FlatTextArea messageArea = null ;


  public PanelProcedureElementInformationObservation(ProcedureElementInformationObservation element, boolean editing) {
    // The text area is created in initialise, so it must run before edit and reload use it.
    this.element = element ;
    initialise() ;
    edit(editing) ;
    reload() ;
  }
  
  
  public void edit(boolean value) {
    messageArea.setEditable(value) ;
  }
  
  
  private void reload() {
    messageArea.setText(this.element.message) ;
  }
  
  private void initialise() {
    this.messageArea = new FlatTextArea() ;
    // The string names the private message method below, which receives the edited text.
    this.messageArea.setField(this, "message") ;
    this.messageArea.setEditable(false) ;
    setLayout(new BorderLayout()) ;
    add(new FlatTitle(Shared.getMessage("Observation"),24),BorderLayout.NORTH) ;
    add(this.messageArea,BorderLayout.CENTER) ;
  }
  
  
  /**
   * Writes the edited text into the element, then repaints the parent so it reflects the change.
   */
  private void message(String message) {
    this.element.message = message ;
    super.repaintParent() ;
  }
  
}
