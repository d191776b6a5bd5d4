/*
 * Describes one report entry: its category, name, id, type, source, URL, filters and two display
 * flags. Apart from accessors, the only logic is isScreenShotDisabled, which turns an absent
 * screenshot flag into false.
 */
package in.lansavik.android.core.models.bi;

import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.network.BaseResponse;

import java.util.List;

public class Report extends BaseResponse {

    private String categoryCode;

    private String categoryIcon;

    private String categoryTitle;

    private String name;

    private String id;

    private String type;

    private String source;

    private String url;

    /**
     * Boxed so that an absent value stays null, which isScreenShotDisabled reads as false.
     * downloadOnly is primitive and defaults to false.
     */
    private Boolean disableScreenshot;

    private boolean downloadOnly;

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    private List<InputFieldType> filters;

    public List<InputFieldType> getFilters() {
        return filters;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDownloadOnly(){
        return downloadOnly;
    }

    /**
     * Null maps to false, so only an explicit true disables screenshots; unboxing a null directly
     * would throw NullPointerException.
     */
    public boolean isScreenShotDisabled(){
        if (disableScreenshot == null) {
            return false;
        }
        return disableScreenshot;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
