/*
 * Server response carrying a list of Integration tokens. getTokens returns null when no list was
 * set.
 */
package in.lansavik.android.core.models.integrations;

import in.lansavik.android.core.models.network.BaseResponse;

import java.util.List;

public class Integrations extends BaseResponse {
    private List<Integration> tokens;

    public List<Integration> getTokens() {
        return this.tokens;
    }

    public void setTokens(List<Integration> tokens) {
        this.tokens = tokens;
    }
}
