/*
 * Entry point: Procedure.start activates every one of them, and each runs automatically,
 * activating its links.
 */
package art.library.model.transactions.tutor;

public class ProcedureElementInformationBegin extends ProcedureElementInformation {

    private ProcedureElementInformationBegin() {
    }

    public ProcedureElementInformationBegin(String identifier, double x, double y) {
        super(identifier, x, y);
    }
}
