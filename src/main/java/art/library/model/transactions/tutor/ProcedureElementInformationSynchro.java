/*
 * Join element: evaluate runs it only once every element that links into it is DONE.
 */
package art.library.model.transactions.tutor;

public class ProcedureElementInformationSynchro extends ProcedureElementInformation {

    private ProcedureElementInformationSynchro() {
    }

    public ProcedureElementInformationSynchro(String identifier, double x, double y) {
        super(identifier, x, y);
    }
}
