/*
 * One partner metric record from JSON: a metric code, a vo code, a frequency, start and end dates
 * kept as strings rather than longs, an integer potential and a list of name and value Stats. The
 * field metric is read from the metric_code key, so its getter and setter names differ from the
 * JSON name. GSPartnerRequest holds lists of these.
 */
package in.lansavik.android.core.models.goals;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PartnerBusinessMetrics {

    @Expose
    @SerializedName("end_date")
    private String endDate;

    @Expose
    @SerializedName("frequency")
    private String frequency;

    @Expose
    @SerializedName("metric_code")
    private String metric;

    @Expose
    @SerializedName("potential")
    private int potential;

    @Expose
    @SerializedName("start_date")
    private String startDate;

    @Expose
    @SerializedName("vo_code")
    private String voCode;

    @Expose
    @SerializedName("stats")
    private List<Stats> stats;

    public String getEndDate() {
        return endDate;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getMetric() {
        return metric;
    }

    public int getPotential() {
        return potential;
    }

    public String getStartDate() {
        return startDate;
    }

    public List<Stats> getStats() {
        return stats;
    }

    public String getVoCode() {
        return voCode;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public void setPotential(int potential) {
        this.potential = potential;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setVoCode(String voCode) {
        this.voCode = voCode;
    }

    /**
     * Name and value are both strings with no setters, so they are set by reflection such as
     * Gson's; as a non-static inner class each instance belongs to an enclosing
     * PartnerBusinessMetrics.
     */
    public class Stats {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
