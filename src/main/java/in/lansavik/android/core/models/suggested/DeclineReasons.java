package in.lansavik.android.core.models.suggested;

import in.lansavik.android.core.models.common.CodeName;

import java.util.List;
import java.util.Map;

/**
 * Neither map has a setter. Each stays null unless filled reflectively, so callers should
 * null-check before reading reasons.
 */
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
