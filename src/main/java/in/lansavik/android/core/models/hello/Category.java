/*
 * Describes one category in a card: its code, name, color, type, value, count, total, a time
 * label, a change percentage and its leads. The class has only getters, so the values must be
 * filled from outside its methods, for example by deserialization.
 */
package in.lansavik.android.core.models.hello;

import in.lansavik.android.core.models.leads.Lead;

import java.util.ArrayList;
import java.util.List;

public class Category {

    private String color;
    private String code;
    private String name;
    private int count;
    private int total;

    public int getTotal() {
        return total;
    }

    public String getWhen() {
        return when;
    }

    private String when;
    private String type;
    private String value;

    private float changePercent;

    /**
     * Starts as an empty list, so getLeads returns null only if a null is assigned from outside.
     */
    private List<Lead> leads = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public List<Lead> getLeads() {
        return leads;
    }

    public float getChangePercent() {
        return changePercent;
    }

    public String getColor() {
        return color;
    }
}
