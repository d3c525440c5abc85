/*
 * Holds a procedure as a list of elements that link to each other by identifier, and runs it as a
 * state machine over their transient statuses. start gives every element a fresh status and
 * activates the entry points. evaluate runs the active elements that need no operator, and the
 * caller runs the others through execute or ignoreErrors. Each of these ends in complete, which
 * marks the element DONE and activates its destinations. isFinished reads the same statuses.
 * execute and ignoreErrors dereference element.status, so start must run first.
 */
package art.library.model.transactions.tutor;

import art.client.invokes.InvokesTransactions;
import art.library.interop.serialization.SerializationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * An operating procedure: its elements, drawn as a diagram, and its run.
 */
public class Procedure {

    public String name;
    public String folder;
    public String description = "";
    /**
     * getElement returns the first element with a given identifier, so identifiers must stay
     * unique, which addElement enforces for every element added through it.
     */
    public List<ProcedureElementInformation> lelement = new ArrayList<ProcedureElementInformation>();

    // View scale and translation of the diagram
    public transient double sx = 1;
    public transient double sy = 1;
    public transient double tx = 0;
    public transient double ty = 0;

    /**
     * Adds an element, giving it a new identifier when another element holds its identifier (a pasted copy).
     */
    public void addElement(ProcedureElementInformation element) {
        // Only the newcomer is renamed, so existing links that use the old identifier still lead
        // to the element already in the list.
        if (getElement(element.identifier) != null) {
            element.identifier = UUID.randomUUID().toString();
        }
        lelement.add(element);
    }

    /**
     * Removes an element and every link that leads to it.
     */
    public void removeElement(ProcedureElementInformation element) {
        // Removal goes by equals, which the element classes shown do not override, so it removes
        // this very instance. Links are then cleaned from every remaining element so none points
        // to a missing identifier.
        lelement.remove(element);
        for (ProcedureElementInformation other : lelement) {
            other.remove(element);
        }
    }

    /**
     * Linear scan in list order that returns the first match, or null when nothing matches.
     */
    public ProcedureElementInformation getElement(String identifier) {
        for (ProcedureElementInformation element : lelement) {
            if (element.identifier.equals(identifier)) {
                return element;
            }
        }
        return null;
    }

    /**
     * With every status null, isActive is false everywhere, complete activates nothing, and
     * DiagramEntity.paint draws every box plain white.
     */
    public void clearState() {
        for (ProcedureElementInformation element : lelement) {
            element.status = null;
        }
    }

    /**
     * Starts the run again: every element not reached, every entry point active.
     */
    public void start() {
        // A fresh status is NOT_REACHED with ignoreErrors false, so errors and ignore flags from a
        // previous run are wiped.
        for (ProcedureElementInformation element : lelement) {
            element.status = new ProcedureElementInformationStatus();
            if (element instanceof ProcedureElementInformationBegin) {
                element.status.state = ProcedureElementInformationStatus.ACTIVE;
            }
        }
    }

    /**
     * Executes the active elements that need no operator.
     */
    public void evaluate() {
        // Candidates are collected before any runs, so an element activated during this pass waits
        // for the next evaluate call. For example, after start a begin linked to a record runs
        // now, and the record runs on the following call.
        List<ProcedureElementInformation> automatic = new ArrayList<ProcedureElementInformation>();
        for (ProcedureElementInformation element : lelement) {
            if (isActive(element) && isAutomatic(element)) {
                automatic.add(element);
            }
        }
        for (ProcedureElementInformation element : automatic) {
            execute(element);
        }
    }

    /**
     * Actions count as automatic only in mode 0, and begin, record and end always do. Decision,
     * observation, sub-procedure and resources elements never do, so they stay active for the
     * operator.
     */
    private boolean isAutomatic(ProcedureElementInformation element) {
        if (element instanceof ProcedureElementInformationAction) {
            return ((ProcedureElementInformationAction) element).mode == 0;
        }
        if (element instanceof ProcedureElementInformationSynchro) {
            // A synchro waits until every element that links into it is DONE. An incoming element
            // with a null status counts as not done. With two incoming actions, one DONE and one
            // ACTIVE, this returns false.
            for (ProcedureElementInformation other : lelement) {
                if (other.ldestination.contains(element.identifier)
                        && (other.status == null || other.status.state != ProcedureElementInformationStatus.DONE)) {
                    return false;
                }
            }
            return true;
        }
        return element instanceof ProcedureElementInformationBegin || element instanceof ProcedureElementInformationRecord
                || element instanceof ProcedureElementInformationEnd;
    }

    private boolean isActive(ProcedureElementInformation element) {
        return element.status != null && element.status.state == ProcedureElementInformationStatus.ACTIVE;
    }

    /**
     * Executes an element: an action runs its macro first, a decision follows the link of its selected option.
     */
    public void execute(ProcedureElementInformation element) {
        // By default every outgoing link is followed.
        List<String> next = element.ldestination;
        if (element instanceof ProcedureElementInformationAction) {
            ProcedureElementInformationAction action = (ProcedureElementInformationAction) element;
            if (action.macroName != null && !action.macroName.isEmpty()) {
                // The macro is looked up again by folder and name on every execution and kept in
                // the transient field.
                action.macro = InvokesTransactions.getMacro(action.macroFolder, action.macroName);
                if (action.macro == null) {
                    // Returning before complete leaves the action in error with its destinations
                    // unreached; isFinished then reports the run unfinished until ignoreErrors is
                    // called.
                    element.status.state = ProcedureElementInformationStatus.MACRO_NOT_FOUND;
                    return;
                }
                try {
                    InvokesTransactions.executeMacro(action.macro);
                } catch (SerializationException e) {
                    element.status.state = ProcedureElementInformationStatus.MACRO_FAILED;
                    return;
                }
            }
        } else if (element instanceof ProcedureElementInformationDecision) {
            ProcedureElementInformationDecision decision = (ProcedureElementInformationDecision) element;
            // Position of the selected answer among the non-empty responses. With responses "Yes",
            // "", "No" and "No" selected, the list is [Yes, No] and the option is 1, so the second
            // link is followed. An unset or unknown answer gives -1, and the decision stays
            // active.
            int option = Arrays.asList(decision.getResponses()).indexOf(decision.selectedOption);
            if (option < 0) {
                return;
            }
            // When there are fewer links than the index, the decision still becomes DONE but
            // activates nothing.
            next = option < next.size() ? next.subList(option, option + 1) : new ArrayList<String>();
        }
        complete(element, next);
    }

    /**
     * Goes on after an action in error, as if it were done.
     */
    public void ignoreErrors(ProcedureElementInformation element) {
        // The flag stays set for the rest of this run, and complete then follows every link, as an
        // error-free action would.
        element.status.ignoreErrors = true;
        complete(element, element.ldestination);
    }

    private void complete(ProcedureElementInformation element, List<String> next) {
        // A destination with a null status is skipped. One already DONE is activated again, so a
        // loop in the diagram runs its elements once more.
        element.status.state = ProcedureElementInformationStatus.DONE;
        for (String identifier : next) {
            ProcedureElementInformation destination = getElement(identifier);
            if (destination != null && destination.status != null) {
                destination.status.state = ProcedureElementInformationStatus.ACTIVE;
            }
        }
    }

    /**
     * The run is finished when an exit point is done, or when nothing is active or in error.
     */
    public boolean isFinished() {
        // Any exit point that is DONE ends the run, even while other branches are still active.
        for (ProcedureElementInformation element : lelement) {
            if (element instanceof ProcedureElementInformationEnd && element.status != null
                    && element.status.state == ProcedureElementInformationStatus.DONE) {
                return true;
            }
        }
        // Otherwise the run is over only when nothing is active and no element holds a macro error
        // that has not yet been ignored; with all statuses null this returns true.
        for (ProcedureElementInformation element : lelement) {
            if (isActive(element) || element.ignoreErrorsAllowed()) {
                return false;
            }
        }
        return true;
    }
}
