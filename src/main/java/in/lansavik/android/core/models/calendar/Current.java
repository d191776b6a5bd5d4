/*
 * Current detection state held by DetectStatus: a code, a source and a date, with the date kept as
 * a plain string.
 */
package in.lansavik.android.core.models.calendar;

public class Current {

    private String code;
    private String date;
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
