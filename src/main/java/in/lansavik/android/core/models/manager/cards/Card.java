package in.lansavik.android.core.models.manager.cards;

import in.lansavik.android.core.models.inputfields.InputFieldType;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Base card from the response. Its int card type comes from the type and code strings. Its
 * visualisation type also depends on the first metadata visualisation entry.
 */
public class Card implements ICard {

    /**
     * Code of the Card
     * <p>
     * Example: - business - activities
     */
    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("date_range_filter")
    private String dateRangeFilter;

    /**
     * Filters over the card.
     */
    @Expose
    @SerializedName("filters")
    private List<InputFieldType> filters = null;

    private boolean global;

    @Expose
    @SerializedName("meta_data")
    private MetaData metaData;

    @Expose
    @SerializedName("module")
    private String module;

    @SerializedName("quick_filter")
    private String quickFilter;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * This defines the type of card
     */
    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("version")
    private String version;

    @Override
    public int getCardType() {
        // Stays -1 when type matches no case, or when a metrics or partner metrics card has a code
        // other than the expected one.
        int cardType = -1;
        // type must be non-null, because a switch on a null String throws NullPointerException. In
        // the two metrics cases, code must be non-null too.
        switch (type) {
            case METRICS_CARD:
                if (code.equals(BUSINESS)) {
                    cardType = CARD_TYPE_BUSINESS;
                } else if (code.equals(ACTIVITIES)) {
                    cardType = CARD_TYPE_ACTIVITY_COMPLETED;
                }
                break;
            case PARTNER_METRICS_CARD:
                if (code.equals(PARTNER)) {
                    cardType = CARD_TYPE_PARTNER;
                }
                break;
            case URL_CARD:
                cardType = CARD_TYPE_URL;
                break;
            case USER_ENGAGEMENT_CARD:
                cardType = CARD_TYPE_USER_ENGAGEMENT;
                break;
            case STR_CARD_TYPE_GOALS:
                cardType = CARD_TYPE_GOALS;
                break;
            case STR_CARD_TYPE_USER_INFO:
                cardType = CARD_TYPE_USER_INFO;
                break;
            case STR_CARD_TYPE_LOADING:
                cardType = CARD_TYPE_LOADING;
                break;
            case STR_CARD_TYPE_USER_PROFILE:
                cardType = CARD_TYPE_USER_PROFILE;
                break;
            case STR_CARD_TYPE_FAVORITES:
                cardType = CARD_TYPE_FAVORITES;
                break;
            case STR_CARD_TYPE_NEXT_ACTIVITY:
                cardType = CARD_TYPE_NEXT_ACTIVITY;
                break;
            case STR_CARD_TYPE_COMPLETED_ACTIVITY:
                cardType = CARD_TYPE_COMPLETED_ACTIVITY;
                break;
            case STR_CARD_TYPE_VO:
                cardType = CARD_TYPE_VO;
                break;
        }
        return cardType;
    }

    /**
     * Gets code.
     *
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * Gets date range filter.
     *
     * @return the date range filter
     */
    public String getDateRangeFilter() {
        return dateRangeFilter;
    }

    /**
     * Gets filters.
     *
     * @return the filters
     */
    public List<InputFieldType> getFilters() {
        return filters;
    }

    /**
     * Gets meta data.
     *
     * @return the meta data
     */
    public MetaData getMetaData() {
        return metaData;
    }

    /**
     * Gets module.
     *
     * @return the module
     */
    public String getModule() {
        return module;
    }

    /**
     * Gets quick filter.
     *
     * @return the quick filter
     */
    public String getQuickFilter() {
        return quickFilter;
    }

    /**
     * Gets title.
     *
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gets type.
     *
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * Gets version.
     *
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * Gets visualisation type.
     *
     * @param cardType the card type
     * @return the visualisation type
     */
    @Override
    public int getVisualisationType(int cardType) {
        // Falls back to getCardType unless the metadata holds at least one visualisation. Only
        // element 0 is read; later entries are ignored.
        if (getMetaData() != null && getMetaData().getVisualisation() != null && !getMetaData().getVisualisation().isEmpty()) {
            int visualisationType;
            // This local hides the type field. It must be non-null or the switch below throws.
            String type = getMetaData().getVisualisation().get(0).getType();
            // Any value other than 100 selects the list variant of grid and progress bar
            boolean isList = true;
            if (cardType == 100) {
                isList = false;
            }
            switch (type) {
                case "grid":
                    visualisationType = VISUALISATION_TYPE_GRID;
                    break;
                case "progress_bar":
                    visualisationType = VISUALISATION_TYPE_PROGRESS;
                    break;
                case "snapshot":
                    visualisationType = VISUALISATION_TYPE_SNAPSHOT;
                    isList = false;
                    break;
                // Visualisation names other than grid, progress_bar and snapshot also fall back to
                // the plain card type.
                default:
                    return getCardType();
            }
            // Example: "grid" with cardType 102 returns 2012, and with cardType 100 returns 2002.
            // "snapshot" returns 2001 for any cardType.
            switch (visualisationType) {
                case VISUALISATION_TYPE_SNAPSHOT:
                    return VISUALISATION_TYPE_SNAPSHOT;
                case VISUALISATION_TYPE_GRID:
                    return isList ? VISUALISATION_TYPE_GRID_LIST : VISUALISATION_TYPE_GRID;
                case VISUALISATION_TYPE_PROGRESS:
                    return isList ? VISUALISATION_TYPE_PROGRESS_LIST : VISUALISATION_TYPE_PROGRESS;
            }
        }
        return getCardType();
    }

    /**
     * Is global boolean.
     *
     * @return the boolean
     */
    public boolean isGlobal() {
        return global;
    }

    /**
     * Sets code.
     *
     * @param code the code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Sets date range filter.
     *
     * @param dateRangeFilter the date range filter
     */
    public void setDateRangeFilter(String dateRangeFilter) {
        this.dateRangeFilter = dateRangeFilter;
    }

    /**
     * Sets filters.
     *
     * @param filters the filters
     */
    public void setFilters(List<InputFieldType> filters) {
        this.filters = filters;
    }

    /**
     * Sets global.
     *
     * @param global the global
     */
    public void setGlobal(boolean global) {
        this.global = global;
    }

    /**
     * Sets meta data.
     *
     * @param metaData the meta data
     */
    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }

    /**
     * Sets module.
     *
     * @param module the module
     */
    public void setModule(String module) {
        this.module = module;
    }

    /**
     * Sets quick filter.
     *
     * @param quickFilter the quick filter
     */
    public void setQuickFilter(String quickFilter) {
        this.quickFilter = quickFilter;
    }

    /**
     * Sets title.
     *
     * @param title the title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets type.
     *
     * @param type the type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Sets version.
     *
     * @param version the version
     */
    public void setVersion(String version) {
        this.version = version;
    }
}
