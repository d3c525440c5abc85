/*
 * Trace element: it runs automatically when active and simply activates its links.
 */
package art.library.model.transactions.tutor;

public class ProcedureElementInformationRecord extends ProcedureElementInformation {

    private ProcedureElementInformationRecord() {
    }

    public ProcedureElementInformationRecord(String identifier, double x, double y) {
        super(identifier, x, y);
    }
}
