/*
 * One ranking level that pairs an integer rank with a title and a color string, all read-only.
 */
package in.lansavik.android.core.models.config.prioritization;

public class RankingConfig {
    private int rank;
    private String title;
    private String color;

    public String getColor() {
        return color;
    }

    public int getRank() {
        return rank;
    }

    public String getTitle() {
        return title;
    }

}
