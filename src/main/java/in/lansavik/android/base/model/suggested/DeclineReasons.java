/*
 * Holds two maps, one for meetings and one for outbound calls, each from a string key to a list of
 * code-name decline reasons. Both stay null until filled.
 */
package in.lansavik.android.base.model.suggested;

import in.lansavik.android.core.models.common.CodeName;

import java.util.List;
import java.util.Map;

public class DeclineReasons {

    private Map<String, List<CodeName>> meeting;

    private Map<String, List<CodeName>> outboundCall;

    public Map<String, List<CodeName>> getMeeting() {
        return meeting;
    }

    public Map<String, List<CodeName>> getOutboundCall() {
        return outboundCall;
    }
}
