/*
 * Run state of one element, using the numeric codes that Procedure and DiagramEntity switch on; a
 * new status is NOT_REACHED with errors not ignored.
 */
package art.library.model.transactions.tutor;

/**
 * Run state of a procedure element.
 */
public class ProcedureElementInformationStatus {

    public static final int NOT_REACHED = 0;
    public static final int DONE = 1;
    public static final int ACTIVE = 2;
    public static final int MACRO_NOT_FOUND = 5;
    public static final int MACRO_FAILED = 6;

    public int state = NOT_REACHED;
    public boolean ignoreErrors = false;
}
