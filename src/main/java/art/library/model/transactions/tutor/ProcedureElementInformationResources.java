/*
 * Resources element with no data of its own; evaluate never runs it, so it stays active until
 * executed.
 */
package art.library.model.transactions.tutor;

public class ProcedureElementInformationResources extends ProcedureElementInformation {

    private ProcedureElementInformationResources() {
    }

    public ProcedureElementInformationResources(String identifier, double x, double y) {
        super(identifier, x, y);
    }
}
