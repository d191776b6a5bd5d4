package in.lansavik.android.core.models.manager.cards;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Display settings attached to a card through meta_data.
 */
public class MetaData {

    @Expose
    @SerializedName("ams_v1")
    private boolean amsV1;

    @Expose
    @SerializedName("default_navigation")
    private String defaultNavigation;

    /**
     * These two flags have no setters, unlike amsV1 and defaultNavigation. Nothing shown assigns
     * them, so they read false unless populated when the object is built.
     */
    private boolean newLeaderboard;

    private boolean isManager;

    /**
     * This is being provided as list but only the first object is being processed
     */
    @Expose
    @SerializedName("visualisation")
    private List<Visualisation> visualisation = null;

    /**
     * Gets default navigation.
     *
     * @return the default navigation
     */
    public String getDefaultNavigation() {
        return defaultNavigation;
    }

    /**
     * Gets visualisation.
     *
     * @return the visualisation
     */
    public List<Visualisation> getVisualisation() {
        // May be null or empty; Card.getVisualisationType checks both before reading element 0.
        return visualisation;
    }

    /**
     * Is ams v 1 boolean.
     *
     * @return the boolean
     */
    public boolean isAmsV1() {
        return amsV1;
    }

    /**
     * Is manager boolean.
     *
     * @return the boolean
     */
    public boolean isManager() {
        return isManager;
    }

    /**
     * Is new leaderboard boolean.
     *
     * @return the boolean
     */
    public boolean isNewLeaderboard() {
        return newLeaderboard;
    }

    /**
     * Sets ams v 1.
     *
     * @param amsV1 the ams v 1
     */
    public void setAmsV1(boolean amsV1) {
        this.amsV1 = amsV1;
    }

    /**
     * Sets default navigation.
     *
     * @param defaultNavigation the default navigation
     */
    public void setDefaultNavigation(String defaultNavigation) {
        this.defaultNavigation = defaultNavigation;
    }

    /**
     * Sets visualisation.
     *
     * @param visualisation the visualisation
     */
    public void setVisualisation(List<Visualisation> visualisation) {
        this.visualisation = visualisation;
    }

}
