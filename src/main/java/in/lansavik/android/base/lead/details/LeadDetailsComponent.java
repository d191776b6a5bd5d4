package in.lansavik.android.base.lead.details;

/**
 * LeadDetailsActivityBase uses this component to inject LeadDetailsActivityV2 once per activity
 * instance.
 */
public interface  LeadDetailsComponent {

    /** Injects the dependencies of the given activity. */
    void inject(LeadDetailsActivityV2 leadDetailswActivityV2);
}
