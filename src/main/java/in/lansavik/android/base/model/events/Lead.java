/*
 * Event wrapper around a leads-package Lead that shares its simple name; the wrapped lead is set
 * once and only read afterwards.
 */
package in.lansavik.android.base.model.events;

@Deprecated
public class Lead {
    private in.lansavik.android.base.model.leads.Lead lead;

    public Lead(in.lansavik.android.base.model.leads.Lead lead) {
        this.lead = lead;
    }
    public in.lansavik.android.base.model.leads.Lead getLead() {
        return lead;
    }
}
