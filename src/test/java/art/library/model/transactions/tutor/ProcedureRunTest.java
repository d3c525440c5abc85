/*
 * Drives a Procedure through start, evaluate and execute and reads each element's status.state to
 * see how control moves along the links made by addChild. Each test gets a fresh procedure whose
 * begin element is added when the instance is built, and nested classes add their own elements on
 * top of it. The macro list in InvokesTransactions and the device list in Shared.model are static,
 * so they are emptied around every test. Other tests cover editing links, removing elements, and
 * cloning and comparing through Serialization.
 */
package art.library.model.transactions.tutor;

import static org.junit.jupiter.api.Assertions.*;

import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.DeviceMacro;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralCommands;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

class ProcedureRunTest {

    private final Procedure procedure = new Procedure();
    /**
     * Field initialisers run in order, so procedure must stay above this line: add uses it, and
     * moving begin first would reach a null procedure.
     */
    private final ProcedureElementInformationBegin begin = add(new ProcedureElementInformationBegin("b", 0, 0));

    @BeforeEach
    @AfterEach
    void clearServer() {
        InvokesTransactions.lmacro.clear();
        Shared.model.modelDevices.ldevice.clear();
    }

    /**
     * Returns its argument so that an element can be created, registered and stored in a field in
     * one expression.
     */
    private <T extends ProcedureElementInformation> T add(T element) {
        procedure.addElement(element);
        return element;
    }

    /**
     * The identifiers used in the evaluate test pair mode 0 with automatic, 1 with manual and 2
     * with validation. The folder is always "f" so that a macro name of "m" matches the macro
     * built in ActionErrors, and a null name means no macro.
     */
    private ProcedureElementInformationAction action(String id, int mode, String macroName) {
        ProcedureElementInformationAction action = add(new ProcedureElementInformationAction(id, 0, 0));
        action.mode = mode;
        action.macroFolder = "f";
        action.macroName = macroName;
        return action;
    }

    /**
     * As these tests read it, 0 is an element not reached, 2 one that is active or waiting, 1 one
     * that is done, and 5 and 6 the errors checked in ActionErrors.
     */
    private static int state(ProcedureElementInformation element) {
        return element.status.state;
    }

    @Nested
    class Decision {
        /**
         * Inner fields are set after the outer ones, so decision, yes and no join the procedure
         * after begin. Nothing links begin to decision; the tests execute it directly.
         */
        private final ProcedureElementInformationDecision decision = add(new ProcedureElementInformationDecision("d", 0, 0));
        private final ProcedureElementInformationAction yes = action("yes", 1, null);
        private final ProcedureElementInformationAction no = action("no", 1, null);

        @BeforeEach
        void play() {
            // The first response is left unset, so "Yes" and "No" are the only two set responses,
            // in the order of the children added below.
            decision.response2 = "Yes";
            decision.response3 = "No";
            decision.addChild(yes);
            decision.addChild(no);
            procedure.start();
        }

        @Test
        void followsLinkOfChosenNonEmptyResponse() {
            // "No" is the second set response and no the second child, so only no is started and
            // waits as a manual action.
            decision.selectedOption = "No";
            procedure.execute(decision);
            assertEquals(1, state(decision));
            assertEquals(0, state(yes));
            assertEquals(2, state(no));
        }

        @Test
        void unmatchedOptionDoesNothing() {
            // The state is forced to 2 first so that any change made by execute would show.
            decision.status.state = 2;
            // An empty option matches no response, so no child starts and the decision is not
            // marked done.
            decision.selectedOption = "";
            procedure.execute(decision);
            assertEquals(2, state(decision));
            assertEquals(0, state(yes));
            assertEquals(0, state(no));
        }
    }

    @Test
    void synchroWaitsForEveryIncomingElementThenRunsOnEvaluate() {
        // Begin forks to the manual actions a and c, which both lead into the synchro s, which
        // leads to the end e.
        ProcedureElementInformationAction a = action("a", 1, null);
        ProcedureElementInformationAction c = action("c", 1, null);
        ProcedureElementInformationSynchro s = add(new ProcedureElementInformationSynchro("s", 0, 0));
        ProcedureElementInformationEnd e = add(new ProcedureElementInformationEnd("e", 0, 0));
        begin.addChild(a);
        begin.addChild(c);
        a.addChild(s);
        c.addChild(s);
        s.addChild(e);
        procedure.start();
        // This first pass runs begin, so a and c become active before they are executed.
        procedure.evaluate();
        procedure.execute(a);
        procedure.evaluate();
        // With only a done, the synchro is reached but keeps waiting for c and does not pass
        // control on to e.
        assertEquals(2, state(s));
        assertEquals(0, state(e));
        procedure.execute(c);
        procedure.evaluate();
        // Once both incoming actions are done, the next pass completes the synchro and starts e.
        assertEquals(1, state(s));
        assertEquals(2, state(e));
    }

    @Nested
    class ActionErrors {
        /**
         * Manual action with macro "m" in folder "f", which the set-up stores on the server with
         * one command for device vms1; no device is registered, so executing it fails until vms1
         * is added.
         */
        private final ProcedureElementInformationAction a = action("a", 1, "m");
        private final ProcedureElementInformationEnd next = add(new ProcedureElementInformationEnd("n", 0, 0));

        @BeforeEach
        void play() {
            DeviceMacro macro = new DeviceMacro();
            macro.folder = "f";
            macro.name = "m";
            VmsGeneralCommands commands = new VmsGeneralCommands();
            commands.deviceIdentifier = "vms1";
            macro.lcommand.add(commands);
            InvokesTransactions.lmacro.add(macro);
            begin.addChild(a);
            a.addChild(next);
            procedure.start();
            // start and one evaluate run begin, leaving a active and waiting to be executed.
            procedure.evaluate();
        }

        @Test
        void macroMissingOnServerGives5() {
            // The macro name no longer matches the stored one, so the lookup fails and the action
            // takes state 5 without moving on.
            a.macroName = "absent";
            procedure.execute(a);
            assertEquals(5, state(a));
            assertEquals(0, state(next));
        }

        @Test
        void deviceMissingGives6AndRetryAfterAddingItRuns() {
            procedure.execute(a);
            // The macro is found but its command names vms1, which is not among the devices, so
            // the action takes state 6.
            assertEquals(6, state(a));
            assertEquals(0, state(next));
            VmsGeneral vms = new VmsGeneral();
            vms.identifier = "vms1";
            Shared.model.modelDevices.ldevice.add(vms);
            // Executing again after the device is added runs the macro, marks a done and starts
            // next.
            procedure.execute(a);
            assertEquals(1, state(a));
            assertEquals(2, state(next));
        }

        @Test
        void ignoreErrorsMarksDoneAndGoesOn() {
            procedure.execute(a);
            // Ignoring errors is offered while the action is in error and no longer once it is
            // done.
            assertTrue(a.ignoreErrorsAllowed());
            // The failure is recorded in status.ignoreErrors, and the action counts as done so
            // control moves on to next.
            procedure.ignoreErrors(a);
            assertTrue(a.status.ignoreErrors);
            assertEquals(1, state(a));
            assertEquals(2, state(next));
            assertFalse(a.ignoreErrorsAllowed());
        }

        @Test
        void notFinishedWhileActiveOrInError() {
            // Not finished while a is waiting, and not after it fails either, because no end is
            // done.
            assertFalse(procedure.isFinished());
            procedure.execute(a);
            assertFalse(procedure.isFinished());
        }
    }

    @Test
    void finishedOnceAnEndIsDoneEvenWithOthersActive() {
        // Begin leads both to a manual action that is never executed and straight to an end.
        ProcedureElementInformationAction manual = action("m", 1, null);
        ProcedureElementInformationEnd e = add(new ProcedureElementInformationEnd("e", 0, 0));
        begin.addChild(manual);
        begin.addChild(e);
        procedure.start();
        procedure.evaluate();
        // After one pass begin is done and e only started, so the procedure is not finished yet.
        assertFalse(procedure.isFinished());
        procedure.evaluate();
        assertEquals(2, state(manual));
        // The end is done after the second pass, and that is enough even though manual is still
        // waiting.
        assertTrue(procedure.isFinished());
    }

    @Test
    void evaluateRunsAutomaticStepsAndLeavesOperatorStepsWaiting() {
        // The record and the automatic action (mode 0) lead or belong to the path that should
        // complete without any call to execute.
        ProcedureElementInformationRecord record = add(new ProcedureElementInformationRecord("r", 0, 0));
        ProcedureElementInformationAction automatic = action("auto", 0, null);
        ProcedureElementInformationEnd end = add(new ProcedureElementInformationEnd("e", 0, 0));
        // Operator steps: a manual action, a validation action, an observation and a decision,
        // each linked straight from begin.
        List<ProcedureElementInformation> waiting = List.of(action("manual", 1, null), action("validation", 2, null),
                add(new ProcedureElementInformationObservation("o", 0, 0)),
                add(new ProcedureElementInformationDecision("d", 0, 0)));
        begin.addChild(record);
        begin.addChild(automatic);
        record.addChild(end);
        waiting.forEach(begin::addChild);
        procedure.start();
        // Three passes, one for each element on the longest chain: begin, record, end.
        for (int i = 0; i < 3; i++) {
            procedure.evaluate();
        }
        for (ProcedureElementInformation done : List.of(begin, record, automatic, end)) {
            // The element identifier is passed as the failure message, so a failing element can be
            // told apart.
            assertEquals(1, state(done), done.identifier);
        }
        for (ProcedureElementInformation element : waiting) {
            assertEquals(2, state(element), element.identifier);
        }
    }

    @Nested
    class Editing {
        private final ProcedureElementInformationAction a = action("a", 1, null);
        private final ProcedureElementInformationEnd e = add(new ProcedureElementInformationEnd("e", 0, 0));

        @Test
        void removeElementDropsLinksToItFromEveryElement() {
            begin.addChild(a);
            begin.addChild(e);
            a.addChild(e);
            // Removing e also strips its identifier from the links of both begin and a, so no
            // element keeps a link to a missing element.
            procedure.removeElement(e);
            assertFalse(procedure.lelement.contains(e));
            // ldestination holds identifiers, so begin keeps only "a".
            assertEquals(List.of("a"), begin.ldestination);
            assertEquals(List.of(), a.ldestination);
        }

        @Test
        void addChildRefusesSelfAndRepeat() {
            // A link to itself is ignored, and the second link to e is dropped as a duplicate.
            a.addChild(a);
            a.addChild(e);
            a.addChild(e);
            assertEquals(List.of("e"), a.ldestination);
        }
    }

    @Nested
    class Cloning {
        /**
         * Created at x 30 and y 40, which the clone must keep.
         */
        private final ProcedureElementInformationAction a = add(new ProcedureElementInformationAction("a", 30, 40));

        @BeforeEach
        void build() {
            // Together with the positions of a, this checks that the clone keeps where each box
            // sits.
            begin.diagramEntity.move(10, 20);
            begin.addChild(a);
            // Started before cloning so that each element has a status, which the copy must not
            // carry over.
            procedure.start();
        }

        @Test
        void cloneKeepsElementsLinksAndPositionsButNotRunState() {
            Procedure copy = (Procedure) Serialization.clone(procedure);
            assertEquals(2, copy.lelement.size());
            ProcedureElementInformation b2 = copy.getElement("b");
            ProcedureElementInformation a2 = copy.getElement("a");
            assertInstanceOf(ProcedureElementInformationBegin.class, b2);
            assertInstanceOf(ProcedureElementInformationAction.class, a2);
            assertEquals(List.of("a"), b2.ldestination);
            assertEquals(10, b2.diagramEntity.x);
            assertEquals(20, b2.diagramEntity.y);
            assertEquals(30, a2.diagramEntity.x);
            assertEquals(40, a2.diagramEntity.y);
            // The run status is not carried over by the clone, while elements, links and positions
            // are.
            assertNull(b2.status);
            assertNull(a2.status);
        }

        @Test
        void equalsIgnoresViewFields() {
            Procedure copy = (Procedure) Serialization.clone(procedure);
            // sx, sy, tx and ty are the scale and shift of the view, as at in EditorTestBase uses
            // them, so changing them must not break equality.
            copy.sx = 3;
            copy.sy = 3;
            copy.tx = 50;
            copy.ty = -50;
            assertTrue(Serialization.equals(procedure, copy));
            // Moving one element of the copy by one unit is a model change, so the two are no
            // longer equal.
            copy.getElement("a").diagramEntity.move(1, 0);
            assertFalse(Serialization.equals(procedure, copy));
        }
    }
}
