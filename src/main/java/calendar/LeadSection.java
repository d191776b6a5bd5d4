/*
 * Holds one group of leads. The position and key are fixed at construction, while the title and
 * the lead list are set later, so getLeads and getTitle return null until their setters run.
 */
package calendar;

import in.lansavik.android.core.models.leads.Lead;

import java.util.List;

public class LeadSection {

    private int position;

    private List<Lead> leads;

    private String title;

    private String key;

    public LeadSection(int position, String key) {
        this.position = position;
        this.key = key;
    }

    public List<Lead> getLeads() {
        return leads;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public void setLeads(List<Lead> leads) {
        this.leads = leads;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
