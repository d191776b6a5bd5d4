/*
 * Holds one value with its data type and time, mapped to the JSON keys data_type, date and value
 * through Gson annotations, with a plain getter and setter for each field.
 */
package in.lansavik.android.core.models.goals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Trend {

    @Expose
    @SerializedName("data_type")
    private String dataType;

    @Expose
    @SerializedName("date")
    private long date;

    @Expose
    @SerializedName("value")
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
