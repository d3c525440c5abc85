/*
 * Exit point: it runs automatically, and once it is DONE, Procedure.isFinished reports the run
 * finished.
 */
package art.library.model.transactions.tutor;

public class ProcedureElementInformationEnd extends ProcedureElementInformation {

    private ProcedureElementInformationEnd() {
    }

    public ProcedureElementInformationEnd(String identifier, double x, double y) {
        super(identifier, x, y);
    }
}
