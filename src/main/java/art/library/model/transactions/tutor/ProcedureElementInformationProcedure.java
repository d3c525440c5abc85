/*
 * Element that names another procedure by folder and name; its diagram text is that name, and
 * evaluate never runs it.
 */
package art.library.model.transactions.tutor;

public class ProcedureElementInformationProcedure extends ProcedureElementInformation {

    public String folder;
    public String name;

    private ProcedureElementInformationProcedure() {
    }

    public ProcedureElementInformationProcedure(String identifier, double x, double y) {
        super(identifier, x, y);
    }
}
