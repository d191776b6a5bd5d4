/*
 * Holds the date, code and source of a current calendar entry; the date is kept as a raw string.
 */
package in.lansavik.android.base.model.calendar;

public class Current {
    private String date;

    private String code;

    private String source;

    public String getCode() {
        return code;
    }

    public String getDate() {
        return date;
    }

    public String getSource() {
        return source;
    }
}
