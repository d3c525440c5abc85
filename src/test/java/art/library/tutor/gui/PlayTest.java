package art.library.tutor.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.transactions.tutor.Procedure;
import art.library.model.transactions.tutor.ProcedureElementInformation;
import art.library.model.transactions.tutor.ProcedureElementInformationAction;
import art.library.model.transactions.tutor.ProcedureElementInformationBegin;
import art.library.model.transactions.tutor.ProcedureElementInformationDecision;
import art.library.model.transactions.tutor.ProcedureElementInformationEnd;
import art.library.model.transactions.tutor.ProcedureElementInformationObservation;
import art.library.model.transactions.tutor.ProcedureElementInformationProcedure;
import art.library.model.transactions.tutor.ProcedureElementInformationRecord;
import art.library.model.transactions.tutor.ProcedureElementInformationResources;
import art.library.model.transactions.tutor.ProcedureElementInformationSynchro;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

/**
 * Playing a procedure with the operator.
 */
class PlayTest extends EditorTestBase {

    PanelProcedureEditorProcedureDiagram diagram;

    /**
     * Looks up in the diagram's procedure, so play must have set diagram first; before that this
     * throws NullPointerException.
     */
    ProcedureElementInformation element(String identifier) {
        return diagram.getProcedure().getElement(identifier);
    }

    /**
     * Unlike waitActive, this does not check status for null, so the element must already have
     * one.
     */
    int state(String identifier) {
        return edt(() -> element(identifier).status.state);
    }

    /**
     * The player's active state is 2; status may still be null, so that is checked first.
     */
    void waitActive(String identifier) {
        waitFor(() -> element(identifier).status != null && element(identifier).status.state == 2);
    }

    void doubleClick(String identifier) {
        doubleClick(diagram, element(identifier));
    }

    /**
     * macroName may be null, as in the first test, for an action that names no macro.
     */
    static ProcedureElementInformationAction action(String identifier, int mode, String macroName) {
        ProcedureElementInformationAction action = new ProcedureElementInformationAction(identifier, 0, 0);
        action.mode = mode;
        action.macroFolder = "Messages";
        action.macroName = macroName;
        return action;
    }

    /** A chain: entry point, the elements given, exit point, one below the other. */
    static Procedure chain(ProcedureElementInformation... middle) {
        // The chain has two more slots than middle: begin at index 0 and end last. Middle elements
        // must not use the identifiers begin or end, or element() finds the wrong one.
        ProcedureElementInformation[] chain = new ProcedureElementInformation[middle.length + 2];
        chain[0] = new ProcedureElementInformationBegin("begin", 0, 0);
        System.arraycopy(middle, 0, chain, 1, middle.length);
        chain[chain.length - 1] = new ProcedureElementInformationEnd("end", 0, 0);
        for (int i = 0; i < chain.length; i++) {
            // Each element goes 100 below the one before: with three middle elements, end lands at
            // y 400.
            chain[i].diagramEntity.move(0, 100 * i);
        }
        return procedure("Tunnel fire", chain);
    }

    /**
     * The procedure is opened before diagram() is read, so diagram is the opened one; Play is
     * clicked last.
     */
    void play(Procedure procedure) throws Exception {
        open(procedure);
        diagram = diagram();
        click("Play");
    }

    @Test
    void playsEveryKindFromTheEntryPointToTheExitPoint() throws Exception {
        // Registered before play, so the sub element, which names Evacuation, can open it.
        InvokesTransactions.addProcedure(procedure("Evacuation"));
        ProcedureElementInformationDecision decision = new ProcedureElementInformationDecision("decision", 0, 0);
        decision.shortQuestion = "Smoke?";
        decision.response1 = "Yes";
        decision.response2 = "No";
        ProcedureElementInformation synchro = new ProcedureElementInformationSynchro("synchro", 0, 0);
        ProcedureElementInformationProcedure subprocedure = new ProcedureElementInformationProcedure("sub", 0, 0);
        subprocedure.folder = "Tunnels";
        subprocedure.name = "Evacuation";
        Procedure procedure = chain(action("manual", 1, null), decision, new ProcedureElementInformationRecord("record", 0, 0),
                synchro, action("validation", 2, null), new ProcedureElementInformationResources("resources", 0, 0), subprocedure);
        // The observation is off the chain: the decision links to it and it links to synchro, so
        // answering No passes record by.
        ProcedureElementInformation observation = new ProcedureElementInformationObservation("observation", 200, 300);
        procedure.addElement(observation);
        decision.addChild(observation);
        observation.addChild(synchro);
        play(procedure);

        waitActive("manual");
        doubleClick("manual");
        assertEquals(2, state("decision"));
        doubleClick("decision");
        click("No");
        // After No, record stays at state 0 and play goes on through the observation.
        assertEquals(0, state("record"));
        doubleClick("observation");
        assertEquals(2, state("synchro"));
        doubleClick("synchro");
        // Synchro waits for a Confirmation dialog before going on.
        assertEquals("Confirmation", find(javax.swing.JDialog.class).getTitle());
        click("Yes");
        doubleClick("validation");
        click("Confirm");
        doubleClick("resources");
        doubleClick("sub");
        // The sub element opens Evacuation in tab 1.
        assertEquals("Evacuation", edt(() -> find(FlatTabbedPane.class).getTitleAt(1)));
        // After sub, play reaches the exit point by itself, leaving end in state 1.
        waitFor(() -> !diagram.isPlaying());
        assertEquals(1, state("end"));
    }

    @Test
    void aFailingActionIsRetriedOrPassedWithNext() throws Exception {
        // Bridge closed targets VMS-99, which is not in the device model, so running it fails.
        // Open bridge has no macro yet.
        InvokesTransactions.lmacro.add(macro("Bridge closed", "VMS-99"));
        play(chain(action("failing", 1, "Bridge closed"), action("missing", 1, "Open bridge")));
        waitActive("failing");
        doubleClick("failing");
        assertEquals(6, state("failing"));
        // A retry by double click fails again, so the state stays 6.
        doubleClick("failing");
        assertEquals(6, state("failing"));
        // A right press on the element opens the menu with Next. Next sets ignoreErrors and moves
        // the element to state 1.
        mouse(diagram, MouseEvent.MOUSE_PRESSED, at(diagram, element("failing")), MouseEvent.BUTTON3_DOWN_MASK, 1, MouseEvent.BUTTON3);
        click("Next");
        assertTrue(element("failing").status.ignoreErrors);
        assertEquals(1, state("failing"));

        doubleClick("missing");
        // With no Open bridge macro, the state is 5. Once the device and the macro are added, the
        // same double click runs it.
        assertEquals(5, state("missing"));
        Shared.model.modelDevices.ldevice.add(vms("VMS-01"));
        InvokesTransactions.lmacro.add(macro("Open bridge", "VMS-01"));
        doubleClick("missing");
        assertEquals(1, state("missing"));
        waitFor(() -> !diagram.isPlaying());
    }

    @Test
    void showsTheMacroInspectionOfAnActionThatRan() throws Exception {
        Shared.model.modelDevices.ldevice.add(vms("VMS-01"));
        Shared.model.modelDevices.ldevice.add(vms("VMS-02"));
        // The macro lists VMS-02 first, yet row 0 shows VMS-01.
        InvokesTransactions.lmacro.add(macro("Close tunnel", "VMS-02", "VMS-01"));
        play(chain(action("close", 1, "Close tunnel")));
        waitActive("close");
        doubleClick("close");
        PanelProcedureMacroInspection inspection = find(PanelProcedureMacroInspection.class);
        FlatTableVerticalFilter commands = showing(inspection, FlatTableVerticalFilter.class).get(0);
        assertEquals(2, (int) edt(() -> commands.table.getRowCount()));
        assertEquals("Tunnels", edt(() -> commands.table.getValueAt(0, 0)));
        assertEquals("Panel VMS-01", edt(() -> commands.table.getValueAt(0, 1)));
        // Selecting row 0 shows its device board in tab 2 of the second tabbed pane.
        later(() -> commands.table.setRowSelectionInterval(0, 0));
        assertEquals("Vms Board", edt(() -> showing(inspection, FlatTabbedPane.class).get(1).getTitleAt(2)));
    }
}
