/*
 * Element that carries a message, shown as its diagram text; evaluate never runs it, so it stays
 * active until executed.
 */
package art.library.model.transactions.tutor;

public class ProcedureElementInformationObservation extends ProcedureElementInformation {

    public String message;

    private ProcedureElementInformationObservation() {
    }

    public ProcedureElementInformationObservation(String identifier, double x, double y) {
        super(identifier, x, y);
    }
}
