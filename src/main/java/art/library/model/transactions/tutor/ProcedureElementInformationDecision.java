/*
 * Question with up to three responses. The operator's transient selectedOption chooses which
 * single link Procedure.execute follows.
 */
package art.library.model.transactions.tutor;

import java.util.ArrayList;
import java.util.List;

public class ProcedureElementInformationDecision extends ProcedureElementInformation {

    public String shortQuestion;
    public String longQuestion;
    public String response1;
    public String response2;
    public String response3;
    public transient String selectedOption;

    private ProcedureElementInformationDecision() {
    }

    public ProcedureElementInformationDecision(String identifier, double x, double y) {
        super(identifier, x, y);
    }

    /**
     * The responses that are not empty, in order: the k-th leads to the k-th link.
     */
    public String[] getResponses() {
        // Null and empty responses are dropped and the rest keep their order, so link indices
        // follow the compacted list. When only response2 and response3 are set, response2 maps to
        // link 0 and response3 to link 1.
        List<String> responses = new ArrayList<String>();
        for (String response : new String[] {response1, response2, response3}) {
            if (response != null && !response.isEmpty()) {
                responses.add(response);
            }
        }
        return responses.toArray(new String[0]);
    }
}
