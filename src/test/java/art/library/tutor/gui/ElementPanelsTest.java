/*
 * Checks that the panel shown for a selected diagram element writes each edit straight into that
 * element's model object, with no save step. Every test starts from a new procedure and places one
 * element of the kind under test at (40, 150). It presses on that element to select it, types into
 * fields found by label or into text areas found by their order on screen, and then reads the
 * element's public fields. Macros and folders that the selection dialogs list are added to the
 * static lists of InvokesTransactions before the dialog is opened.
 */
package art.library.tutor.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import art.client.invokes.InvokesTransactions;
import art.library.gui.flat.FlatTextArea;
import art.library.model.transactions.tutor.ProcedureElementInformation;
import art.library.model.transactions.tutor.ProcedureElementInformationAction;
import art.library.model.transactions.tutor.ProcedureElementInformationDecision;
import art.library.model.transactions.tutor.ProcedureElementInformationObservation;
import art.library.model.transactions.tutor.ProcedureElementInformationProcedure;
import art.library.tutor.gui.components.PanelProcedureElementInformationAction;
import art.library.tutor.gui.components.PanelProcedureElementInformationProcedure;

import java.awt.Point;

import javax.swing.JComboBox;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The panels that edit the selected element.
 */
class ElementPanelsTest extends EditorTestBase {

    /**
     * Replaced before each test by openNewProcedure; select places and presses on elements in it.
     */
    PanelProcedureEditorProcedureDiagram diagram;

    @BeforeEach
    void openNewProcedure() {
        newProcedure();
        diagram = diagram();
    }

    /**
     * Places an element of the given kind, such as "ENTITY-ACTION", and presses on it with no
     * modifier keys so that it becomes the selection. The element is returned so the test can read
     * the fields its panel edits.
     */
    ProcedureElementInformation select(String kind) {
        ProcedureElementInformation element = place(diagram, kind, new Point(40, 150));
        press(diagram, at(diagram, element), 0);
        return element;
    }

    /**
     * Gives waitFor null until more than index text areas are showing, then the one at that
     * position. In the action panel the assertions tie index 0 to the description and index 1 to
     * the comments.
     */
    static FlatTextArea textArea(int index) {
        return waitFor(() -> showing(FlatTextArea.class).size() > index ? showing(FlatTextArea.class).get(index) : null);
    }

    @Test
    void actionPanelEditsNameModeMacroDescriptionAndComments() {
        // The macro goes into InvokesTransactions.lmacro, which getMacros reads, before the Macro
        // selection dialog is opened. Only a name and a device are passed here, yet macroFolder is
        // asserted to be "Messages".
        InvokesTransactions.lmacro.add(macro("Close tunnel", "VMS-01"));
        ProcedureElementInformationAction action = (ProcedureElementInformationAction) select("ENTITY-ACTION");
        type(field("Name"), "Close the tunnel");
        // The mode combo is taken as the first JComboBox showing. Choosing index 2 is expected to
        // store mode 2, so combo index and mode value line up.
        JComboBox<?> mode = (JComboBox<?>) waitFor(() -> showing(JComboBox.class).get(0));
        later(() -> mode.setSelectedIndex(2));
        click("Macro selection");
        // Double-clicking the macro's row in the dialog is the step that must fill both
        // macroFolder and macroName.
        doubleClickRow("Close tunnel");
        type(textArea(0), "Both tubes");
        type(textArea(1), "Check the cameras");
        // Every edit is checked on the model object itself, so the panel has to write back as each
        // field changes.
        assertEquals("Close the tunnel", action.name);
        assertEquals(2, action.mode);
        assertEquals("Messages", action.macroFolder);
        assertEquals("Close tunnel", action.macroName);
        assertEquals("Both tubes", action.description);
        assertEquals("Check the cameras", action.comments);
    }

    @Test
    void switchingEditKeepsTheMacroAndTheFolderShown() {
        InvokesTransactions.lmacro.add(macro("Close tunnel", "VMS-01"));
        select("ENTITY-ACTION");
        click("Macro selection");
        doubleClickRow("Close tunnel");
        PanelProcedureElementInformationAction action = find(PanelProcedureElementInformationAction.class);
        // Nothing is asserted in this test: it passes when selectRow still finds "Close tunnel",
        // and later "New procedure", after the panel leaves edit mode.
        later(() -> action.edit(false));
        selectRow("Close tunnel");

        // "Tunnels" is added to lfolder, which getProcedureFolders merges with the procedures' own
        // folders.
        InvokesTransactions.lfolder.add("Tunnels");
        // (380, 600) is far from the action at (40, 150), so the press falls on empty diagram and
        // the procedure panel is the one found next.
        press(diagram, new Point(380, 600), 0);
        click("Folder selection");
        doubleClickRow("Tunnels");
        PanelProcedureElementInformationProcedure panel = find(PanelProcedureElementInformationProcedure.class);
        later(() -> panel.edit(false));
        selectRow("New procedure");
    }

    @Test
    void decisionPanelEditsQuestionAndResponses() {
        ProcedureElementInformationDecision decision = (ProcedureElementInformationDecision) select("ENTITY-DECISION");
        // The Question field holds shortQuestion, while the text area at index 0 holds
        // longQuestion.
        type(field("Question"), "Smoke?");
        type(field("Response 1"), "Yes");
        // Responses 1 and 3 are filled and 2 is left empty. getResponses is expected to give only
        // the two filled ones in order, {"Yes", "Unknown"}, not three entries with a gap.
        type(field("Response 3"), "Unknown");
        type(textArea(0), "Is there smoke in the tube?");
        assertEquals("Smoke?", decision.shortQuestion);
        assertArrayEquals(new String[] {"Yes", "Unknown"}, decision.getResponses());
        assertEquals("Is there smoke in the tube?", decision.longQuestion);
    }

    @Test
    void observationPanelEditsTheMessage() {
        ProcedureElementInformationObservation observation = (ProcedureElementInformationObservation) select("ENTITY-OBSERVATION");
        // The observation panel's first text area is its message.
        type(textArea(0), "Call the police");
        assertEquals("Call the police", observation.message);
    }

    @Test
    void subprocedurePanelEditsFolderAndName() {
        ProcedureElementInformationProcedure procedure = (ProcedureElementInformationProcedure) select("ENTITY-PROCEDURE");
        // In this panel the folder is typed as plain text, while the procedure panel in the
        // earlier test sets it through the Folder selection dialog.
        type(field("Folder"), "Tunnels");
        type(field("Name"), "Evacuation");
        assertEquals("Tunnels", procedure.folder);
        assertEquals("Evacuation", procedure.name);
    }
}
