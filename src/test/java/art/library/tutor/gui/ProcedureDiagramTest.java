/*
 * Drives the procedure diagram with simulated presses, drags and keys, then checks the Procedure
 * model behind it. The checks cover which element class each palette kind creates, selection
 * flags, positions, and the view's translation and scale (tx, ty, sx, sy). They also cover links,
 * held in ldestination as lists of identifiers, and the element list after delete and paste. Every
 * test starts from a new procedure whose diagram and model are kept in fields. Linked elements are
 * placed in one column at x = 40, so a press halfway between two of them lands on their link.
 */
package art.library.tutor.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import art.library.model.transactions.tutor.Procedure;
import art.library.model.transactions.tutor.ProcedureElementInformation;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drawing a procedure: elements, selection, navigation, links, deletion, copy and paste.
 */
class ProcedureDiagramTest extends EditorTestBase {

    PanelProcedureEditorProcedureDiagram diagram;
    /**
     * The model the diagram edits; lelement, the view's tx, ty, sx and sy, and each element's
     * links are read from it directly.
     */
    Procedure procedure;

    @BeforeEach
    void openNewProcedure() {
        newProcedure();
        diagram = diagram();
        procedure = diagram.getProcedure();
    }

    /**
     * Shorthand for the base class's place, with the point built from x and y.
     */
    ProcedureElementInformation place(String kind, int x, int y) {
        return place(diagram, kind, new Point(x, y));
    }

    @Test
    void addsEachKindOfElement() {
        // Each kind is passed as "ENTITY-" plus the name. SYNCHRONIZATION creates
        // ProcedureElementInformationSynchro, so class names do not always repeat the kind.
        String[] kinds = {"BEGIN", "DECISION", "ACTION", "RESOURCES", "OBSERVATION", "SYNCHRONIZATION", "RECORD", "PROCEDURE", "END"};
        List<String> classes = new ArrayList<>();
        for (int i = 0; i < kinds.length; i++) {
            // Lays the nine elements in two columns 190 apart and rows 80 apart: i = 0 at (40,
            // 130), i = 1 at (230, 130), i = 2 at (40, 210), up to i = 8 at (40, 450).
            classes.add(place("ENTITY-" + kinds[i], 40 + 190 * (i % 2), 130 + 80 * (i / 2)).getClass().getSimpleName());
        }
        assertEquals(List.of("ProcedureElementInformationBegin", "ProcedureElementInformationDecision",
                "ProcedureElementInformationAction", "ProcedureElementInformationResources",
                "ProcedureElementInformationObservation", "ProcedureElementInformationSynchro",
                "ProcedureElementInformationRecord", "ProcedureElementInformationProcedure",
                "ProcedureElementInformationEnd"), classes);
    }

    @Test
    void selectsMovesPansZoomsAndFits() {
        ProcedureElementInformation a = place("ENTITY-ACTION", 40, 150);
        ProcedureElementInformation b = place("ENTITY-END", 40, 300);
        // A press on a selects it alone; b stays unselected.
        press(diagram, at(diagram, a), 0);
        assertTrue(a.diagramEntity.selected);
        assertFalse(b.diagramEntity.selected);

        double x = a.diagramEntity.x;
        Point from = at(diagram, a);
        // The check asks for a move of more than 40 diagram units, not exactly 60, so the
        // screen-to-diagram scale need not be 1.
        drag(diagram, from, new Point(from.x + 60, from.y), 0);
        assertTrue(a.diagramEntity.x > x + 40, "moved");

        // With Ctrl held, the drag from (5, 120) to (380, 400) draws a selection rectangle around
        // both elements instead of moving one. a, moved right by the last drag, still lies inside
        // it.
        drag(diagram, new Point(5, 120), new Point(380, 400), InputEvent.CTRL_DOWN_MASK);
        assertTrue(a.diagramEntity.selected && b.diagramEntity.selected, "rectangle selection");
        key(diagram, KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
        key(diagram, KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
        // Two elements placed plus two pasted.
        assertEquals(4, procedure.lelement.size(), "a, selected before the rectangle, is copied once");

        double sx = procedure.sx;
        double tx = procedure.tx;
        // The drag starts at (380, 600), below and right of both elements, so it pans the view and
        // changes tx instead of moving an element.
        drag(diagram, new Point(380, 600), new Point(300, 600), 0);
        assertNotEquals(tx, procedure.tx, "panned");
        // The zoom button gets raw press and release events. One step has to raise sx by more than
        // 5%.
        mouse(diagram.buttonPlus, MouseEvent.MOUSE_PRESSED, new Point(1, 1), 0, 1, MouseEvent.BUTTON1);
        mouse(diagram.buttonPlus, MouseEvent.MOUSE_RELEASED, new Point(1, 1), 0, 1, MouseEvent.BUTTON1);
        assertTrue(procedure.sx > sx * 1.05, "zoomed");
        double ty = procedure.ty;
        mouse(diagram.buttonTop, MouseEvent.MOUSE_PRESSED, new Point(1, 1), 0, 1, MouseEvent.BUTTON1);
        mouse(diagram.buttonTop, MouseEvent.MOUSE_RELEASED, new Point(1, 1), 0, 1, MouseEvent.BUTTON1);
        assertTrue(procedure.ty > ty, "moved up");
        later(diagram.buttonCenter::doClick);
        // The fit checks turn b's far corner into screen units as (getMaxX + tx) * sx, and the
        // same for y, and expect the result inside the panel.
        assertTrue(diagram.getWidth() >= (b.diagramEntity.getMaxX() + procedure.tx) * procedure.sx, "fitted");
        assertTrue(diagram.getHeight() >= (b.diagramEntity.getMaxY() + procedure.ty) * procedure.sy, "fitted");
    }

    @Test
    void linksWithTheLinkToolOrAltDragAndSelectsALink() {
        ProcedureElementInformation a = place("ENTITY-BEGIN", 40, 130);
        ProcedureElementInformation b = place("ENTITY-ACTION", 40, 300);
        ProcedureElementInformation c = place("ENTITY-END", 40, 470);
        click("Link");
        // With the Link tool, a drag from a to b adds b's identifier to a.ldestination.
        drag(diagram, at(diagram, a), at(diagram, b), 0);
        assertEquals(List.of(b.identifier), a.ldestination);
        click("Selection");
        // In the Selection tool a plain drag moves an element, as the earlier test shows; holding
        // Alt makes the same gesture link b to c.
        drag(diagram, at(diagram, b), at(diagram, c), InputEvent.ALT_DOWN_MASK);
        assertEquals(List.of(c.identifier), b.ldestination);

        // Delete operations is hidden before the press and shown after it, which is how the test
        // sees that the link was selected.
        assertFalse(isShown("Delete operations"));
        Point pa = at(diagram, a);
        Point pb = at(diagram, b);
        // a and b share x = 40, so the point halfway between their screen positions lies on the
        // link from a to b.
        press(diagram, new Point(pa.x, (pa.y + pb.y) / 2), 0);
        assertTrue(isShown("Delete operations"), "a link is selected");
    }

    @Test
    void deletesTheSelectionAfterConfirmingAndALinkWithShiftDelete() {
        ProcedureElementInformation a = place("ENTITY-BEGIN", 40, 130);
        ProcedureElementInformation b = place("ENTITY-ACTION", 40, 300);
        ProcedureElementInformation c = place("ENTITY-END", 40, 470);
        // addChild links elements in the model directly, a to b and b to c, without the diagram
        // tools.
        a.addChild(b);
        b.addChild(c);
        press(diagram, at(diagram, b), 0);
        click("Delete operations");
        click("No");
        assertEquals(3, procedure.lelement.size());
        click("Delete operations");
        // Yes removes b and also the link a held to it; c keeps its place after a.
        click("Yes");
        assertEquals(List.of(a, c), procedure.lelement);
        assertTrue(a.ldestination.isEmpty(), "the link to the deleted element is gone");

        // The second half deletes only a link. a is linked to c again, the link is pressed at its
        // midpoint, and Shift+Delete removes it while both elements stay.
        a.addChild(c);
        Point pa = at(diagram, a);
        press(diagram, new Point(pa.x, (pa.y + at(diagram, c).y) / 2), 0);
        key(diagram, KeyEvent.VK_DELETE, InputEvent.SHIFT_DOWN_MASK);
        assertTrue(a.ldestination.isEmpty());
        assertEquals(2, procedure.lelement.size());
    }

    @Test
    void copiesAndPastesTheSelection() {
        ProcedureElementInformation a = place("ENTITY-ACTION", 40, 130);
        ProcedureElementInformation b = place("ENTITY-END", 40, 300);
        // a links to b, but only a is selected, so the copy carries no link.
        a.addChild(b);
        press(diagram, at(diagram, a), 0);
        key(diagram, KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
        key(diagram, KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
        assertEquals(3, procedure.lelement.size());
        // The paste appends, so the copy is the third element, at index 2.
        ProcedureElementInformation copy = procedure.lelement.get(2);
        assertEquals(a.getClass(), copy.getClass());
        assertNotEquals(a.identifier, copy.identifier);
        assertTrue(copy.ldestination.isEmpty());
        // The copy is expected exactly 20 to the right of a, and the selection moves from a to the
        // copy.
        assertEquals(a.diagramEntity.x + 20, copy.diagramEntity.x);
        assertTrue(copy.diagramEntity.selected && !a.diagramEntity.selected);
    }
}
