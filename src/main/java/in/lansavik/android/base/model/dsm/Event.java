/*
 * Wraps either a Lead or a menu section item, chosen by which constructor runs; the other field
 * stays null, so readers must check which one is present.
 */
package in.lansavik.android.base.model.dsm;

import in.lansavik.android.base.model.leads.Lead;
import in.lansavik.android.core.models.config.MenuSectionItem;

public class Event {
    private Lead lead;
    private MenuSectionItem item;

    public Event(Lead lead) {
        this.lead = lead;
    }

    public MenuSectionItem getItem() {
        return item;
    }

    public Lead getLead() {
        return lead;
    }

    public Event(MenuSectionItem item){
        this.item = item;
    }
}
