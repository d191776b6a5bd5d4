/*
 * List response over event log entries, built from a list given to the constructor and returned
 * unchanged as the results.
 */
package in.lansavik.android.base.model.eventlogs;

import in.lansavik.android.base.model.list.ListResponse;

import java.util.List;

public class EventLogs extends ListResponse {

    private List<Event> events;

    public EventLogs(List<Event> events) {
        this.events = events;
    }

    public List<Event> getResults() {
        return events;
    }
}
