/*
 * An empty public class in the tutor model package, with no state or behaviour.
 */
package art.library.model.transactions.tutor;

public class ProcedureElementInformationLink {
}
