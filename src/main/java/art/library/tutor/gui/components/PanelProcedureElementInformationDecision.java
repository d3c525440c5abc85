/*
 * Builds an editor for a decision element of a procedure: a titled table with a short question and
 * three responses, above a titled text area for the extended question. The constructor builds the
 * widgets, sets the editable state, then loads the element's current text into them. Each input is
 * bound by name to a private method that writes the edited text straight back into the element and
 * repaints the parent.
 */
package art.library.tutor.gui.components;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.FlatTitle;
import art.library.model.transactions.tutor.ProcedureElementInformationDecision;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
 * Allows to edit the elements type Decision of a Procedure
 * 
 */

public class PanelProcedureElementInformationDecision extends PanelProcedureElementInformation {
  
  /**
   * The element being edited; the private setters change its fields directly, so edits land in
   * this object.
   */
  private ProcedureElementInformationDecision element = null ;
  
  private FlatTableInput table = null ;
  
  private FlatTextArea longQuestionArea = null ;
   
  
  public PanelProcedureElementInformationDecision(ProcedureElementInformationDecision element, boolean editing) {
    // The widgets must exist before edit and reload touch them, so initialise has to run first.
    this.element = element ;
    initialise() ;
    edit(editing) ;
    reload() ;
  }
  
  
  public void edit(boolean value) {
    table.setEditable(value) ;
    longQuestionArea.setEditable(value) ;
  }
  
  
  /**
   * Table rows are looked up by their label text, so each label here must match the one built in
   * initialise, for example the translated "Response" plus " 2". If any step throws, the exception
   * is ignored and the later inputs stay unfilled.
   */
  private void reload() {
    try {
      table.setValue(Shared.getMessage("Question"),element.shortQuestion) ;
      table.setValue(Shared.getMessage("Response") + " 1",element.response1) ;
      table.setValue(Shared.getMessage("Response") + " 2",element.response2) ;
      table.setValue(Shared.getMessage("Response") + " 3",element.response3) ;
      longQuestionArea.setText(element.longQuestion) ;
    } catch (Exception e) { }  
  }
  
  
  private void initialise() {
    FlatPanel tablePanel = new FlatPanel() ;
    table = new FlatTableInput(160) ;
    table.addTextArea(Shared.getMessage("Question"),120) ;
    table.addTextField(Shared.getMessage("Response") + " 1",22) ;
    table.addTextField(Shared.getMessage("Response") + " 2",22) ;
    table.addTextField(Shared.getMessage("Response") + " 3",22) ;
    // Each string names one of the private methods below; that method receives the row's text.
    table.setField(Shared.getMessage("Question"), this, "shortQuestion") ;
    table.setField(Shared.getMessage("Response") + " 1", this, "response1") ;
    table.setField(Shared.getMessage("Response") + " 2", this, "response2") ;
    table.setField(Shared.getMessage("Response") + " 3", this, "response3") ;
    table.setEditable(false) ;
    table.revalidate() ;
    tablePanel.setLayout(new BorderLayout()) ;
    tablePanel.add(new FlatTitle(Shared.getMessage("Decision"),24),BorderLayout.NORTH) ;
    tablePanel.add(table.getScrollPane(),BorderLayout.CENTER) ;
    // Width 0 is enough because BorderLayout.NORTH stretches the panel across and uses only its
    // preferred height. That height is the table height plus 24 for the title (the size given to
    // FlatTitle) plus 3.
    tablePanel.setPreferredSize(new Dimension(0,table.getDimensionHeight()+24+3)) ;
    FlatPanel questionPanel = new FlatPanel() ;
    longQuestionArea = new FlatTextArea() ;
    // Bound by name to the longQuestion method, which stores the extended question.
    longQuestionArea.setField(this, "longQuestion") ;
    questionPanel.setLayout(new BorderLayout()) ;
    questionPanel.add(new FlatTitle(Shared.getMessage("Extended question"),24),BorderLayout.NORTH) ;
    questionPanel.add(longQuestionArea,BorderLayout.CENTER) ;
    setLayout(new BorderLayout()) ;
    // The table sits north at its fixed height, and the extended question takes all the remaining
    // space in the center.
    add(tablePanel,BorderLayout.NORTH) ;
    add(questionPanel,BorderLayout.CENTER) ;
  }
  
  
  /**
   * Stores the edited short question and asks the parent to repaint so it shows the new text; the
   * other setters below follow the same pattern for their own fields.
   */
  private void shortQuestion(String message) { 
    element.shortQuestion = message ;
    super.repaintParent() ;
  }
  
  
  private void longQuestion(String message) { 
    element.longQuestion = message ;
    super.repaintParent() ;
  }
  
  
  private void response1(String message) { 
    element.response1 = message ;
    super.repaintParent() ;
  }
  
  
  private void response2(String message) { 
    element.response2 = message ;
    super.repaintParent() ;
  }
  
  
  private void response3(String message) { 
    element.response3 = message ;
    super.repaintParent() ;
  }

}
