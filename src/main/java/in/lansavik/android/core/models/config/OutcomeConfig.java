/*
 * Wraps a list of CodeName outcomes behind a getter and a setter.
 */
package in.lansavik.android.core.models.config;

import in.lansavik.android.core.models.common.CodeName;

import java.util.List;

public class OutcomeConfig {
    /**
     * The field is package-private, so classes in this package can read or replace it directly.
     * The getter returns the stored list itself.
     */
    List<CodeName> outcomes;

    public List<CodeName> getOutcomes() {
        return outcomes;
    }

    public void setOutcomes(List<CodeName> outcomes) {
        this.outcomes = outcomes;
    }
}
