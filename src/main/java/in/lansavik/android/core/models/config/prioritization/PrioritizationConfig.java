/*
 * Holds an ordered list of ranking entries, exposed only through a getter.
 */
package in.lansavik.android.core.models.config.prioritization;

import java.util.List;

public class PrioritizationConfig {

    private List<RankingConfig> rankingConfig;

    public List<RankingConfig> getRankingConfig() {
        return rankingConfig;
    }

}
