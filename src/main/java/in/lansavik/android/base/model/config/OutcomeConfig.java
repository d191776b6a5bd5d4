/*
 * Wraps a list of code-name outcome entries with a plain getter and setter; the list may be null.
 */
package in.lansavik.android.base.model.config;

import in.lansavik.android.core.models.common.CodeName;

import java.util.List;

public class OutcomeConfig {
    List<CodeName> outcomes;

    public List<CodeName> getOutcomes() {
        return outcomes;
    }

    public void setOutcomes(List<CodeName> outcomes) {
        this.outcomes = outcomes;
    }
}
