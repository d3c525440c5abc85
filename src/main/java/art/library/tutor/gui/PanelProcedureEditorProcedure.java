/*
 * Builds the editing screen for a single procedure: a diagram on the left of a horizontal split
 * pane, an options panel on the right, and a footer with save and delete buttons that hand the
 * work back to the owning PanelProcedureEditor. Toolbar buttons are created here but only placed
 * in the enclosing FlatWindow's menu bar when selection() is called, and removed by deselection().
 * Clicks on the toolbar go through MyActionListener, which turns each button name into a diagram
 * operation. The diagram reports play and stop back through MyPanelProcedureEditorProcedureDiagram
 * so the Play and Stop buttons stay in step. Unsaved work is detected by comparing the live
 * procedure against the copy taken in setProcedure.
 */
package art.library.tutor.gui;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.interop.serialization.Serialization;
import art.library.model.transactions.tutor.Procedure;
import art.library.model.transactions.tutor.ProcedureElementInformation;
import art.library.model.transactions.tutor.diagram.DiagramEntityLink;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Expects setProcedure to run before initialise, because initialise passes the procedure field to
 * the diagram; the constructor keeps that order.
 */
public class PanelProcedureEditorProcedure extends FlatPanel {

    private PanelProcedureEditor panelProcedureEditor = null;
    /**
     * Baseline kept apart from the edited procedure; hasChanges compares the two.
     */
    private Procedure procedureOriginal = null;
    private Procedure procedure = null;

    private FlatPanel panelFooter = null;
    private FlatSplitPane flatSplitPane = null;
    
    /**
     * One listener instance is shared by every named toolbar and popup button; it dispatches on
     * each button's name.
     */
    private MyActionListener myActionListener = new MyActionListener();
    private FlatPopupMenu popupMenu = null;
    /**
     * Created lazily on the first click of the Operation button and reused afterwards.
     */
    private FlatPopupMenu popupMenuElement = null;
    
    private FlatToggleButton buttonSelect = null;
    private FlatButton buttonElement = null;
    private FlatButton buttonBegin = null;
    private FlatButton buttonDecision = null;
    private FlatButton buttonAction = null;
    private FlatButton buttonResources = null;
    private FlatButton buttonObservation = null;
    private FlatButton buttonSynchro = null;
    private FlatButton buttonRecord = null;    
    private FlatButton buttonProcedure = null;
    private FlatButton buttonEnd = null;
    private FlatToggleButton buttonLink = null;
    private FlatButton buttonDelete = null;
    private FlatButton buttonPlay = null;
    private FlatButton buttonStop = null;
    
    private PanelProcedureEditorProcedureDiagram panelProcedureEditorProcedureDiagram = null;
    private FlatPanel panelOptions = null;
    
    /**
     * Starts true, so the diagram built in initialise is put into edit mode and selection(List,
     * connector) can show the Delete button.
     */
    private boolean editing = true;

    /**
     * Any exception thrown while building the components is swallowed, so a failed initialise
     * leaves a partly built panel and null button fields that later calls such as edit would
     * dereference.
     */
    public PanelProcedureEditorProcedure(PanelProcedureEditor panelProcedureEditor, Procedure procedure) {
        this.panelProcedureEditor = panelProcedureEditor;
        
        setProcedure(procedure);
        try {
            initialise();
        } catch (Exception exception) {
        }
    }
    
    public void loadProcedure(String folder, String name) {
        panelProcedureEditor.loadProcedure(folder, name);
    }

    /**
     * Replaces the procedure and takes a fresh baseline from Serialization.clone, so the result of
     * hasChanges starts again from this point. The diagram created in initialise keeps whatever
     * procedure it was handed at that time.
     */
    public void setProcedure(Procedure procedure) {
        this.procedure = procedure;
        this.procedureOriginal = (Procedure) Serialization.clone(procedure);
    }
    
    public Procedure getProcedure() {
        return procedure;
    }
    
    public PanelProcedureEditorProcedureDiagram getPanelProcedureEditorProcedureDiagram() {
        return panelProcedureEditorProcedureDiagram;
    }

    /**
     * Switches between editing and running. A running diagram is stopped first, then the
     * procedure's state is cleared and the diagram is told the new mode. Editing shows Operation
     * and Link and hides Play and Stop; running does the reverse.
     */
    public void edit(boolean value) {
        if (panelProcedureEditorProcedureDiagram.isPlaying() && panelProcedureEditorProcedureDiagram != null) {
            panelProcedureEditorProcedureDiagram.stop();
        }
        
        editing = value;
        procedure.clearState();
        if (panelProcedureEditorProcedureDiagram != null) {
            panelProcedureEditorProcedureDiagram.edit(value);
        }
        buttonElement.setVisible(value);
        buttonLink.setVisible(value);
        // Hidden in both modes; it only reappears through selection(List, connector) once
        // something is selected while editing.
        buttonDelete.setVisible(false);
        buttonPlay.setVisible(!value);
        buttonStop.setVisible(!value);
        
        // The save and delete footer is only offered while editing.
        panelFooter.setVisible(editing);
    }
    
    /**
     * Compares the baseline with the current procedure through Serialization.equals. If the
     * comparison throws, the method reports no changes.
     */
    public boolean hasChanges() {
        try {
            return !Serialization.equals(procedureOriginal, procedure);
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Adds this panel's toolbar buttons to the root FlatWindow's menu bar, with separators between
     * the groups. If the panel is not yet in a window the root is null, or if the root is not a
     * FlatWindow the cast fails; either exception is caught and nothing further is added.
     */
    public void selection() {
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            
            window.addButtonSeparator();
            window.addButtonMenu(buttonSelect);
            window.addTransparentSeparator(4);
            window.addButtonMenu(buttonElement);
            window.addTransparentSeparator(4);
            window.addButtonMenu(buttonLink);
            window.addButtonMenu(buttonDelete);
            window.addTransparentSeparator(4);
            window.addButtonMenu(buttonPlay);
            window.addButtonMenu(buttonStop);
        } catch (Exception exception) {
        }
    }

    /**
     * Takes the same buttons back out of the root FlatWindow's menu; failures are ignored as in
     * selection().
     */
    public void deselection() {
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);

            window.removeComponentMenu(buttonSelect);
            window.removeComponentMenu(buttonElement);
            window.removeComponentMenu(buttonLink);
            window.removeComponentMenu(buttonDelete);
            window.removeComponentMenu(buttonPlay);
            window.removeComponentMenu(buttonStop);
        } catch (Exception exception) {
        }
    }

    /**
     * Called with the diagram's current selection. Delete is shown when at least one element or a
     * connector is selected and the panel is editing; for example two elements and no connector
     * while editing shows it, while the same selection during a run hides it.
     */
    public void selection(List<ProcedureElementInformation> elements, DiagramEntityLink connector) {
        buttonDelete.setVisible((elements.size() > 0 || connector != null) && editing);
    }

    /**
     * Creates every button and panel and wires the listeners. Each button name set here is a key
     * in MyActionListener's switch, so renaming one without updating the switch leaves that button
     * doing nothing.
     */
    private void initialise() {
        /*
         * Definições de botões
         */
        buttonSelect = new FlatToggleButton(Shared.getMessage("&Selection"));
        buttonSelect.setName("SELECT");
        buttonSelect.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/forefinger.png"));
        buttonSelect.setPreferredSize(new Dimension(buttonSelect.getStringWidth(), 0));
        buttonSelect.addActionListener(myActionListener);
        
        buttonElement = new FlatButton(Shared.getMessage("&Operation"));
        
        buttonBegin = new FlatButton(Shared.getMessage("&Entry point"));
        buttonBegin.setName("ENTITY-BEGIN");
        buttonBegin.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/icon.png"));
        buttonBegin.addActionListener(myActionListener);
        
        buttonDecision = new FlatButton(Shared.getMessage("&Decision"));
        buttonDecision.setName("ENTITY-DECISION");
        buttonDecision.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/request.png"));
        buttonDecision.addActionListener(myActionListener);
        
        buttonAction = new FlatButton(Shared.getMessage("&Action"));
        buttonAction.setName("ENTITY-ACTION");
        buttonAction.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/running.png"));
        buttonAction.addActionListener(myActionListener);
        
        buttonResources = new FlatButton(Shared.getMessage("&Resources"));
        buttonResources.setName("ENTITY-RESOURCES");
        buttonResources.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/telephone-agenda.png"));
        buttonResources.addActionListener(myActionListener);
        
        buttonObservation = new FlatButton(Shared.getMessage("&Observation"));
        buttonObservation.setName("ENTITY-OBSERVATION");
        buttonObservation.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/chat.png"));
        buttonObservation.addActionListener(myActionListener);
        
        buttonSynchro = new FlatButton(Shared.getMessage("&Synchonization"));
        buttonSynchro.setName("ENTITY-SYNCHRONIZATION");
        buttonSynchro.addActionListener(myActionListener);
        buttonSynchro.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/merge.png"));
        
        buttonRecord = new FlatButton(Shared.getMessage("Record &trace"));
        buttonRecord.setName("ENTITY-RECORD");
        buttonRecord.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/paw.png"));
        buttonRecord.addActionListener(myActionListener);
        
        buttonProcedure = new FlatButton(Shared.getMessage("&Procedure"));
        buttonProcedure.setName("ENTITY-PROCEDURE");
        buttonProcedure.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/hierarchical9.png"));
        buttonProcedure.addActionListener(myActionListener);
        
        buttonEnd = new FlatButton(Shared.getMessage("&Exit point"));
        buttonEnd.setName("ENTITY-END");
        buttonEnd.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/finish-flag.png"));
        buttonEnd.addActionListener(myActionListener);
        
        // The element button opens a popup listing the entity buttons
        buttonElement.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/shapes.png"));
        buttonElement.setPreferredSize(new Dimension(buttonElement.getStringWidth(), 0));
        buttonElement.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {                
                // The popup is a nine-row grid holding the nine entity buttons, one per row.
                if (popupMenuElement == null) {
                    popupMenuElement = new FlatPopupMenu();
                    popupMenuElement.setLayout(new GridLayout(9, 1));
                    
                    popupMenuElement.add(buttonBegin);
                    popupMenuElement.add(buttonDecision);
                    popupMenuElement.add(buttonAction);
                    popupMenuElement.add(buttonResources);
                    popupMenuElement.add(buttonObservation);
                    popupMenuElement.add(buttonSynchro);
                    popupMenuElement.add(buttonRecord);
                    popupMenuElement.add(buttonProcedure);
                    popupMenuElement.add(buttonEnd);
                }                
                
                // Sizes the popup to the widest entity button plus 36 pixels; for example, if
                // Synchronization is the widest at 150 pixels, the popup is 186 wide. The height
                // of 324 gives each of the nine rows 36 pixels.
                int width = 0;
                width = Math.max(width, (int) buttonBegin.getPreferredSize().getWidth());
                width = Math.max(width, (int) buttonDecision.getPreferredSize().getWidth());
                width = Math.max(width, (int) buttonAction.getPreferredSize().getWidth());
                width = Math.max(width, (int) buttonResources.getPreferredSize().getWidth());
                width = Math.max(width, (int) buttonObservation.getPreferredSize().getWidth());
                width = Math.max(width, (int) buttonSynchro.getPreferredSize().getWidth());
                width = Math.max(width, (int) buttonRecord.getPreferredSize().getWidth());
                width = Math.max(width, (int) buttonProcedure.getPreferredSize().getWidth());
                width = Math.max(width, (int) buttonEnd.getPreferredSize().getWidth());
                width = width +36;
                popupMenuElement.setPreferredSize(new Dimension(width, 324));
                
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelProcedureEditorProcedure.this);
                
                // Converts the button's top-left corner into window coordinates and shows the
                // popup just under the button, raised by 4 pixels so it overlaps the button's
                // lower edge.
                Point p = SwingUtilities.convertPoint(buttonElement, 0, 0, window);
    
                popupMenuElement.show(window, p.x, p.y+buttonElement.getHeight()-4);
            }
        });
        
        buttonLink = new FlatToggleButton(Shared.getMessage("&Link"));
        buttonLink.setName("LINK");
        buttonLink.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/line.png"));
        buttonLink.setPreferredSize(new Dimension(buttonLink.getStringWidth(), 0));
        buttonLink.addActionListener(myActionListener);
        
        buttonDelete = new FlatButton(Shared.getMessage("&Delete operations"));
        buttonDelete.setName("DELETE");
        buttonDelete.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/001-garbage-bin.png"));
        buttonDelete.setPreferredSize(new Dimension(buttonDelete.getStringWidth(), 0));
        buttonDelete.addActionListener(myActionListener);
        // Starts hidden until a selection is reported while editing.
        buttonDelete.setVisible(false);
        
        buttonPlay = new FlatButton(Shared.getMessage("&Play"));
        buttonPlay.setName("PLAY");
        buttonPlay.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/play39.png"));
        buttonPlay.setPreferredSize(new Dimension(buttonPlay.getStringWidth(), 0));
        buttonPlay.addActionListener(myActionListener);
        
        buttonStop = new FlatButton(Shared.getMessage("Stop"));
        buttonStop.setName("STOP");
        buttonStop.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/stop.png"));
        buttonStop.setPreferredSize(new Dimension(buttonStop.getStringWidth(), 0));
        buttonStop.addActionListener(myActionListener);
        // Starts disabled; MyPanelProcedureEditorProcedureDiagram enables it when the diagram
        // reports that play has begun.
        buttonStop.setEnabled(false);
        
        FlatPanel panelMain = new FlatPanel();
        
        flatSplitPane = new FlatSplitPane();
        
        panelOptions = new FlatPanel();
        // Zero minimum and preferred sizes on both sides let the divider move all the way to
        // either edge, since JSplitPane does not shrink a side below its minimum size.
        panelOptions.setMinimumSize(new Dimension(0,0));
        panelOptions.setPreferredSize(new Dimension(0,0));
        panelOptions.setLayout(new BorderLayout());
        
        FlatPanel panelDiagram = new FlatPanel();
        panelDiagram.setMinimumSize(new Dimension(0,0));
        panelDiagram.setPreferredSize(new Dimension(0,0));
        // The diagram receives the options panel so it can fill the right side of the split pane
        // itself, and the diagram's play and stop events are routed back here.
        panelProcedureEditorProcedureDiagram = new PanelProcedureEditorProcedureDiagram(procedure, this, panelOptions);
        panelProcedureEditorProcedureDiagram.addActionListener(new MyPanelProcedureEditorProcedureDiagram());
        panelProcedureEditorProcedureDiagram.edit(editing);
        panelDiagram.setLayout(new BorderLayout());
        panelDiagram.add(panelProcedureEditorProcedureDiagram, BorderLayout.CENTER);
        
        flatSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        flatSplitPane.setOneTouchExpandable();
        flatSplitPane.changeDividerSize(16);
        flatSplitPane.setLeftComponent(panelDiagram);
        flatSplitPane.setRightComponent(panelOptions);
        
        panelMain.setLayout(new BorderLayout());
        panelMain.add(flatSplitPane, BorderLayout.CENTER);
        panelMain.setRaisedBorder(0, 0, 1, 0);
        
        panelFooter = new FlatPanel();
        
        FlatPanel panelSave = new FlatPanel();        
        FlatButton buttonSave = new FlatButton(Shared.getMessage("&Save procedure"));
        buttonSave.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/disk3.png"));
        // Centres the label and icon and turns off every border state, so the button reads as a
        // plain strip filling the footer.
        buttonSave.getLook().horizontalAlignment = JLabel.CENTER;
        buttonSave.getLook().verticalAlignment = JLabel.CENTER;
        buttonSave.getLook().border = false;
        buttonSave.getLook().borderRollover = false;
        buttonSave.getLook().borderSelected = false;
        buttonSave.revalidate();
        buttonSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                // Saving is delegated to the owning editor, which receives this panel rather than
                // just the procedure.
                panelProcedureEditor.saveProcedure(PanelProcedureEditorProcedure.this);
            }            
        });        
        panelSave.setLayout(new BorderLayout());
        panelSave.add(buttonSave);
        panelSave.setRaisedBorder(0, 0, 0, 1);
        
        FlatPanel panelDelete = new FlatPanel();
        // A local button, separate from the field of the same name; it deletes the whole procedure
        // through the owning editor, not the selected diagram elements.
        FlatButton buttonDelete = new FlatButton(Shared.getMessage("&Delete procedure"));
        buttonDelete.setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/001-garbage-bin.png"));
        buttonDelete.getLook().horizontalAlignment = JLabel.CENTER;
        buttonDelete.getLook().verticalAlignment = JLabel.CENTER;
        buttonDelete.getLook().border = false;
        buttonDelete.getLook().borderRollover = false;
        buttonDelete.getLook().borderSelected = false;
        buttonDelete.revalidate();
        buttonDelete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                panelProcedureEditor.deleteProcedure(PanelProcedureEditorProcedure.this);
            }            
        });
        panelDelete.setLayout(new BorderLayout());
        panelDelete.add(buttonDelete);
        panelDelete.setRaisedBorder(0, 1, 0, 0);
        // With BorderLayout only the width of the east panel counts, so the delete area stays 256
        // pixels wide and the save button fills the rest of the footer.
        panelDelete.setPreferredSize(new Dimension(256, 48));
        
        panelFooter.setLayout(new BorderLayout());
        panelFooter.add(panelSave, BorderLayout.CENTER);
        panelFooter.add(panelDelete, BorderLayout.EAST);
        panelFooter.setRaisedBorder(1, 0, 0, 0);
        panelFooter.setPreferredSize(new Dimension(48, 48));
        
        // Every resize puts the divider back at the middle, so a divider the user has dragged
        // returns to half way the next time the panel changes size.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                try {
                    flatSplitPane.setDividerLocation(0.5);
                } catch (Exception exception) {
                }            
            }
        });
        
        // The group makes Selection and Link mutually exclusive, so exactly one primary diagram
        // operation is shown as active.
        ButtonGroup group = new ButtonGroup();
        group.add(buttonSelect);
        group.add(buttonLink);
        
        // setSelected fires no action event, so the diagram's primary operation is set directly to
        // match the pre-selected Selection button.
        buttonSelect.setSelected(true);
        panelProcedureEditorProcedureDiagram.setOperationPrimary(PanelProcedureEditorProcedureDiagram.OPERATION_SELECTION);

        setLayout(new BorderLayout());
        add(flatSplitPane, BorderLayout.CENTER);
        add(panelFooter, BorderLayout.SOUTH);
    }
    
    /**
     * Handles every named toolbar and popup button. Toggle buttons choose the diagram's primary
     * mode (select or link); plain buttons either choose which element to place next as the
     * secondary operation, or run delete, play or stop right away.
     */
    private class MyActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {            
            // Any open popup is closed first, so picking an entity from the element popup also
            // dismisses it.
            if (popupMenu != null) {
                popupMenu.setVisible(false);
            }
            if (popupMenuElement != null) {
                popupMenuElement.setVisible(false);
            }
            // Toggle buttons are matched first because FlatToggleButton sources would not suit the
            // FlatButton cast in the other branch.
            if (e.getSource() instanceof FlatToggleButton) {
                FlatToggleButton button = (FlatToggleButton) e.getSource();
                
                switch (button.getName()) {
                    case "SELECT":
                        panelProcedureEditorProcedureDiagram.setOperationPrimary(PanelProcedureEditorProcedureDiagram.OPERATION_SELECTION);
                        break;
                    case "LINK":
                        panelProcedureEditorProcedureDiagram.setOperationPrimary(PanelProcedureEditorProcedureDiagram.OPERATION_LINK);
                        break;
                    }
            } else {
                // Every other source is treated as a FlatButton and dispatched on its name; a name
                // not listed falls through without effect.
                FlatButton button = (FlatButton) e.getSource();
                
                switch (button.getName()) {
                    case "ENTITY-BEGIN":
                        panelProcedureEditorProcedureDiagram.setOperationSecondary(PanelProcedureEditorProcedureDiagram.NEW_ELEMENT_BEGIN);
                        break;
                    case "ENTITY-DECISION":
                        panelProcedureEditorProcedureDiagram.setOperationSecondary(PanelProcedureEditorProcedureDiagram.NEW_ELEMENT_DECISION);
                        break;
                    case "ENTITY-ACTION":
                        panelProcedureEditorProcedureDiagram.setOperationSecondary(PanelProcedureEditorProcedureDiagram.NEW_ELEMENT_ACTION);
                        break;
                    case "ENTITY-RESOURCES":
                        panelProcedureEditorProcedureDiagram.setOperationSecondary(PanelProcedureEditorProcedureDiagram.NEW_ELEMENT_RESOURCES);
                        break;
                    case "ENTITY-OBSERVATION":
                        panelProcedureEditorProcedureDiagram.setOperationSecondary(PanelProcedureEditorProcedureDiagram.NEW_ELEMENT_OBSERVATION);
                        break;
                    case "ENTITY-SYNCHRONIZATION":
                        panelProcedureEditorProcedureDiagram.setOperationSecondary(PanelProcedureEditorProcedureDiagram.NEW_ELEMENT_SYNCHRO);
                        break;
                    case "ENTITY-RECORD":
                        panelProcedureEditorProcedureDiagram.setOperationSecondary(PanelProcedureEditorProcedureDiagram.NEW_ELEMENT_RECORD);
                        break;
                    case "ENTITY-PROCEDURE":
                        panelProcedureEditorProcedureDiagram.setOperationSecondary(PanelProcedureEditorProcedureDiagram.NEW_ELEMENT_PROCEDURE);
                        break;
                    case "ENTITY-END":
                        panelProcedureEditorProcedureDiagram.setOperationSecondary(PanelProcedureEditorProcedureDiagram.NEW_ELEMENT_END);
                        break;
                    // Passes false to removeSelectedElements; the meaning of that flag lies in the
                    // diagram class.
                    case "DELETE":
                        panelProcedureEditorProcedureDiagram.removeSelectedElements(false);
                        break;
                    
                    case "PLAY":
                        panelProcedureEditorProcedureDiagram.play();
                        break;
                    case "STOP":
                        panelProcedureEditorProcedureDiagram.stop();
                        break;
                }
            }
        }
    }
    
    /**
     * Receives the diagram's own action events and keeps Play and Stop opposite to each other, so
     * only the action that makes sense in the current run state is enabled.
     */
    private class MyPanelProcedureEditorProcedureDiagram implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                // Commands other than play and stop are ignored, and any exception while updating
                // the buttons is dropped.
                switch (e.getActionCommand()) {
                    case "play":
                        buttonPlay.setEnabled(false);
                        buttonStop.setEnabled(true);
                        break;
                    case "stop":
                        buttonPlay.setEnabled(true);
                        buttonStop.setEnabled(false);
                        break;
                }
            } catch (Exception exception) {
            }
        }
        
    }
}
