/*
 * Holds one partner's metric over a period: code, frequency, potential, dates and a list of named
 * stats. Dates stay as unparsed Strings, unlike the long dates elsewhere in this package. stats
 * has no setter, so it is only filled from outside.
 */
package in.lansavik.android.base.model.goals;

import java.util.List;

import r9.a_2;
import r9.c_2;

public class PartnerBusinessMetrics {

    @a_2
    @c_2(value = "end_date")
    private String endDate;

    @a_2
    @c_2(value = "frequency")
    private String frequency;

    /**
     * The field is named metric but tagged with the key metric_code, and its accessors use the
     * field name.
     */
    @a_2
    @c_2(value = "metric_code")
    private String metric;

    /**
     * Primitive int, so an absent potential reads as 0.
     */
    @a_2
    @c_2(value = "potential")
    private int potential;

    @a_2
    @c_2(value = "vo_code")
    private String voCode;

    @a_2
    @c_2(value = "start_date")
    private String startDate;

    /**
     * Has a getter but no setter, so it stays null unless assigned externally.
     */
    @a_2
    @c_2(value = "stats")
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
     * A non-static inner class, so each instance needs an enclosing PartnerBusinessMetrics. Its
     * fields have no setters or tags, and value is kept as a String.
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
