/*
 * Wraps a list of RankingConfig entries; the list has no setter and is null until filled.
 */
package in.lansavik.android.base.model.config.prioritization;

import java.util.List;

public class PrioritizationConfig {
    private List<RankingConfig> rankingConfig;

    public List<RankingConfig> getRankingConfig() {
        return rankingConfig;
    }
}
