/*
 * Procedure step that can run a macro named by folder and name; Procedure runs it by itself only
 * in mode 0, and otherwise the operator has to execute it.
 */
package art.library.model.transactions.tutor;

import art.library.model.devices.DeviceMacro;

public class ProcedureElementInformationAction extends ProcedureElementInformation {

    public String name;
    public String description;
    public String comments;
    // 0 automatic, 1 manual, 2 validation
    public int mode = 0;
    public String macroFolder;
    public String macroName;
    /**
     * Filled by Procedure.execute when the macro is looked up, and not saved.
     */
    public transient DeviceMacro macro;

    private ProcedureElementInformationAction() {
    }

    public ProcedureElementInformationAction(String identifier, double x, double y) {
        super(identifier, x, y);
    }
}
