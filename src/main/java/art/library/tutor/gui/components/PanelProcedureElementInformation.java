package art.library.tutor.gui.components;

import art.library.gui.flat.FlatPanel;
import art.library.model.transactions.tutor.Procedure;
import art.library.model.transactions.tutor.ProcedureElementInformation;
import art.library.model.transactions.tutor.ProcedureElementInformationAction;
import art.library.model.transactions.tutor.ProcedureElementInformationDecision;
import art.library.model.transactions.tutor.ProcedureElementInformationObservation;
import art.library.model.transactions.tutor.ProcedureElementInformationProcedure;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Base of the panels that edit the selected element of a procedure, or the procedure itself
 * 
 */

public abstract class PanelProcedureElementInformation extends FlatPanel {

  private Object object = null ;


  /**
   * Shows in the options panel the panel of the one selected element, else the panel of the procedure.
   * Without reload, the panel already shown for the same object stays.
   */
  public static void selection(List<ProcedureElementInformation> selected, FlatPanel panelOptions, Procedure procedure, boolean editing, boolean reload) {
    Object object = selected.size() == 1 ? selected.get(0) : procedure ;
    PanelProcedureElementInformation panel = null ;
    if (object instanceof ProcedureElementInformationAction) panel = new PanelProcedureElementInformationAction((ProcedureElementInformationAction)object,editing) ;
    else if (object instanceof ProcedureElementInformationDecision) panel = new PanelProcedureElementInformationDecision((ProcedureElementInformationDecision)object,editing) ;
    else if (object instanceof ProcedureElementInformationObservation) panel = new PanelProcedureElementInformationObservation((ProcedureElementInformationObservation)object,editing) ;
    else if (object instanceof ProcedureElementInformationProcedure) panel = new PanelProcedureElementInformationSubprocedure((ProcedureElementInformationProcedure)object,editing) ;
    else object = procedure ;
    Component shown = panelOptions.getComponentCount() > 0 ? panelOptions.getComponent(0) : null ;
    if (!reload && shown instanceof PanelProcedureElementInformation && ((PanelProcedureElementInformation)shown).object == object) return ;
    if (panel == null) panel = new PanelProcedureElementInformationProcedure(procedure,editing) ;
    panel.object = object ;
    panelOptions.removeAll() ;
    panelOptions.add(panel,BorderLayout.CENTER) ;
    panelOptions.revalidate() ;
    panelOptions.repaint() ;
  }


  /**
   * Repaints the window, so that the diagram shows the new text.
   */
  protected void repaintParent() {
    Window window = SwingUtilities.getWindowAncestor(this) ;
    if (window != null) window.repaint() ;
  }

}
