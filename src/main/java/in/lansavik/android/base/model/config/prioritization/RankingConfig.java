/*
 * Read-only title, color string and int rank; with no setters, rank reads 0 until the field is
 * written.
 */
package in.lansavik.android.base.model.config.prioritization;

public class RankingConfig {
    private String title;
    private String color;
    private int rank;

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
