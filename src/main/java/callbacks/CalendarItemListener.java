package callbacks;

/**
 * Told the id of the pending item that an offline write queued for it.
 */
public interface CalendarItemListener {

    void onPendingItemCreated(String pendingItemId);
}
