/*
 * Pairs a date-time format string with a relative-format flag.
 */
package in.lansavik.android.core.models.config;

import com.google.gson.annotations.SerializedName;

public class CategoryInfo {
    @SerializedName("dateTimeFormat")
    private String dateTimeFormat;

    @SerializedName("relativeFormat")
    private boolean relativeFormat;

    public CategoryInfo(String dateTimeFormat, boolean relativeFormat) {
        this.dateTimeFormat = dateTimeFormat;
        this.relativeFormat = relativeFormat;
    }

    public String getDateTimeFormat() {
        // Uppercase D and Y become lowercase and the result is stored back into the field, so
        // "DD/MM/YYYY" turns into "dd/MM/yyyy" and later calls return that unchanged.
        dateTimeFormat = dateTimeFormat.replace("D", "d");
        dateTimeFormat = dateTimeFormat.replace("Y", "y");
        return dateTimeFormat;
    }


    public boolean isRelativeFormat() {
        return relativeFormat;
    }
}
