/*
 * Names four meeting kinds; no behaviour is attached to them here.
 */
package in.lansavik.android.core.models.leads;

public enum MeetingType {
    CONTEXTUAL,
    TIME_ONLY,
    PAST_CONTEXTUAL,
    NONE
}
