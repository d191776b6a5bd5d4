package in.lansavik.android.core.models.eventlogs;

import in.lansavik.android.core.models.list.ListResponse;

import java.util.List;

/**
 * POJO representing the complete response from the server
 */
public class EventLogs extends ListResponse {

    private List<Event> events;

    /**
     * Keeps the caller's list itself, and getResults returns that same reference.
     */
    public EventLogs(List<Event> results) {
        this.events = results;
    }


    public List<Event> getResults() {
        return events;
    }
}
