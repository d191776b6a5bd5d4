/*
 * Holds either a menu section item or a lead. Each constructor sets one field and leaves the other
 * null, so readers test which getter returns non-null.
 */
package in.lansavik.android.core.models.dsm;

import in.lansavik.android.core.models.config.MenuSectionItem;
import in.lansavik.android.core.models.leads.Lead;

public class Event {

    private MenuSectionItem item;
    private Lead lead;

    public Event(MenuSectionItem item) {
        this.item = item;
    }

    public Event(Lead lead) {
        this.lead = lead;
    }

    public MenuSectionItem getItem() {
        return item;
    }

    public Lead getLead() {
        return lead;
    }
}
