/*
 * Base type of every procedure element: a saved identifier, its outgoing links as an ordered list
 * of destination identifiers, and its diagram box, plus a run status that Procedure sets. The
 * Jackson class type info lets a list of this base type be read back as its concrete subclasses.
 */
package art.library.model.transactions.tutor;

import art.library.model.transactions.tutor.diagram.DiagramEntity;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * An element of a procedure, its links to the elements it leads to, and its box on the diagram.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public abstract class ProcedureElementInformation {

    public String identifier;
    /**
     * Order matters: for a decision, the k-th identifier is the link of the k-th non-empty
     * response.
     */
    public List<String> ldestination = new ArrayList<String>();
    public DiagramEntity diagramEntity;
    public transient ProcedureElementInformationStatus status;

    protected ProcedureElementInformation() {
    }

    public ProcedureElementInformation(String identifier, double x, double y) {
        this.identifier = identifier;
        this.diagramEntity = new DiagramEntity(x, y);
    }

    public void addChild(ProcedureElementInformation element) {
        // Self-links and duplicate links are refused, so a destination appears at most once.
        if (element != this && !ldestination.contains(element.identifier)) {
            ldestination.add(element.identifier);
        }
    }

    public void remove(ProcedureElementInformation element) {
        ldestination.remove(element.identifier);
    }

    public boolean ignoreErrorsAllowed() {
        // True only while a macro error is present and has not yet been ignored.
        return status != null && !status.ignoreErrors
                && (status.state == ProcedureElementInformationStatus.MACRO_NOT_FOUND
                || status.state == ProcedureElementInformationStatus.MACRO_FAILED);
    }
}
