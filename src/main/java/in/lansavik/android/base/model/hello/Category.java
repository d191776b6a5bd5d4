/*
 * Read-only holder for one category: change percent, code, count, name, total, type, value, when
 * and color, plus a list of leads; no setters are defined.
 */
package in.lansavik.android.base.model.hello;

import in.lansavik.android.base.model.leads.Lead;

import java.util.ArrayList;
import java.util.List;

public class Category {

    private float changePercent;
    private String code;
    private int count;
    private String name;
    private int total;
    private String type;
    private String value;
    private String when;

    private String color;

    /**
     * Starts as an empty list rather than null.
     */
    private List<Lead> leads = new ArrayList<>();

    public float getChangePercent() {
        return changePercent;
    }

    public String getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public int getTotal() {
        return total;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getWhen() {
        return when;
    }

    public String getColor() {
        return color;
    }

    public List<Lead> getLeads() {
        return leads;
    }
}
