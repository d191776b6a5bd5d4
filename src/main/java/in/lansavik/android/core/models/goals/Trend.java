package in.lansavik.android.core.models.goals;

import sd.a_2;
import sd.c_2;

/**
 * Holds one trend point. dataType stays null and date and value stay 0 until they are set.
 */
public class Trend {

    @a_2
    @c_2("data_type")
    private String dataType;

    @a_2
    @c_2("date")
    private long date;

    @a_2
    @c_2("value")
    private double value;


    public String getDataType() {
        return dataType;
    }

    public long getDate() {
        return date;
    }

    public double getValue() {
        return value;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
