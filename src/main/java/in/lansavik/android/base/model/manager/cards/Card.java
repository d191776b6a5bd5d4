/*
 * Gson-mapped dashboard card description whose type, code and first visualisation are turned into
 * the numeric ids returned by getCardType and getVisualisationType. getVisualisationType checks
 * the metadata's first visualisation and falls back to getCardType when nothing matches, so both
 * methods share one mapping. The global flag and quickFilter sit alongside the server fields;
 * global is set only through setGlobal.
 */
package in.lansavik.android.base.model.manager.cards;

import in.lansavik.android.base.inputfields.InputFieldType;
import in.lansavik.android.core.models.manager.cards.ICard;
import in.lansavik.android.core.models.manager.cards.MetaData;
import in.lansavik.android.core.models.manager.cards.Visualisation;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Card implements ICard {

    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("date_range_filter")
    private String dateRangeFilter;
    @Expose
    @SerializedName("meta_data")
    private MetaData metaData;
    @Expose
    @SerializedName("module")
    private String module;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("version")
    private String version;
    @Expose
    @SerializedName("filters")
    private List<InputFieldType> filters = null;
    /**
     * Has SerializedName but no Expose, unlike its neighbours, so it is read from JSON only when
     * the Gson instance does not require Expose.
     */
    @SerializedName("quick_filter")
    private String quickFilter;
    /**
     * No JSON annotation, so it keeps its default of false until setGlobal is called.
     */
    private boolean global;

    // Maps the card's type (and code, where needed) to its card type id; -1 if unknown.
    @Override
    public int getCardType() {
        // Switching on a null type throws NullPointerException, so type must be set before this is
        // called; for example, type metrics_card with code activities returns 103.
        switch (type) {
            case "user_info":
                return 1001;
            case "next_activity":
                return 113;
            case "completed_activity":
                return 114;
            case "metrics_card":
                // code is dereferenced here, so a null code throws; a metrics_card whose code is
                // neither business nor activities breaks out and ends at -1, as does a
                // partner_metrics_card whose code is not partner.
                if (code.equals("business"))
                    return 102;
                else if (code.equals("activities"))
                    return 103;
                break;
            case "partner_metrics_card":
                if (code.equals("partner"))
                    return 106;
                break;
            case "user_engagement_card":
                return 101;
            case "goals":
                return 109;
            // Shares 114 with completed_activity, so the returned id alone cannot tell these two
            // types apart.
            case "vo_card":
                return 114;
            case "url_card":
                return 104;
            case "user_profile":
                return 111;
            case "favorites":
                return 112;
            case "str_card_type_loading":
                return 1002;
        }
        return -1;
    }

    public String getCode() {
        return code;
    }

    public String getDateRangeFilter() {
        return dateRangeFilter;
    }

    public List<InputFieldType> getFilters() {
        return filters;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public String getModule() {
        return module;
    }

    public String getQuickFilter() {
        return quickFilter;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    // Uses the first visualisation's type; 100 selects the regular layout, anything else the compact one.
    @Override
    public int getVisualisationType(int random) {
        // Any later visualisations are ignored, and a null or empty list goes straight to
        // getCardType.
        if (getMetaData() != null && getMetaData().getVisualisation() != null && !getMetaData().getVisualisation().isEmpty()) {
            List<Visualisation> visualisations = getMetaData().getVisualisation();
            String visualiseType = visualisations.get(0).getType();
            // A null type on that visualisation throws here; a type not listed below, such as
            // table, falls out of the switch to getCardType.
            switch (visualiseType) {
                case "snapshot":
                    return 2001;
                case "grid":
                    // Example: grid with random 100 gives 2002 and with random 7 gives 2012, while
                    // snapshot ignores random.
                    if (random == 100)
                        return 2002;
                    else
                        return 2012;
                case "progress_bar":
                    if (random == 100)
                        return 2003;
                    else
                        return 2013;
            }
        }
        return getCardType();
    }

    public boolean isGlobal() {
        return global;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDateRangeFilter(String dateRangeFilter) {
        this.dateRangeFilter = dateRangeFilter;
    }

    public void setFilters(List<InputFieldType> filters) {
        this.filters = filters;
    }

    public void setGlobal(boolean global) {
        this.global = global;
    }

    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setQuickFilter(String quickFilter) {
        this.quickFilter = quickFilter;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
