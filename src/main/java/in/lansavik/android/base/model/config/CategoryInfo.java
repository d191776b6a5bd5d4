/*
 * Holds a date-time format pattern and a flag for relative formatting, both set through the
 * constructor.
 */
package in.lansavik.android.base.model.config;

import r9.c_2;

public class CategoryInfo {

    @c_2("dateTimeFormat")
    private String dateTimeFormat;

    @c_2("relativeFormat")
    private boolean relativeFormat;

    public CategoryInfo(String dateTimeFormat, boolean relativeFormat) {
        this.dateTimeFormat = dateTimeFormat;
        this.relativeFormat = relativeFormat;
    }

    // Lowercases the day and year pattern letters and stores the result back.
    public String getDateTimeFormat() {
        // The format must be non-null or this throws NullPointerException. For example,
        // "DD/MM/YYYY" becomes "dd/MM/yyyy", and repeat calls return the same string.
        dateTimeFormat = dateTimeFormat.replace("D", "d");
        dateTimeFormat = dateTimeFormat.replace("Y", "y");

        return dateTimeFormat;
    }

    public boolean isRelativeFormat() {
        return relativeFormat;
    }

}
