/*
 * Holds one point of a series: a data type, a date as a long, and a double value. Both primitives
 * read as 0 when unset.
 */
package in.lansavik.android.base.model.goals;

import r9.a_2;
import r9.c_2;

public class Trend {

    @a_2
    @c_2(value = "data_type")
    private String dataType;
    /**
     * A primitive long with no unit conversion, returned exactly as stored.
     */
    @a_2
    @c_2(value = "date")
    private long date;
    @a_2
    @c_2(value = "value")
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
