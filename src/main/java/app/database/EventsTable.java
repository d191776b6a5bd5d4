/*
 * Stores app event log rows in the events table and reads them back for syncing. Writes enter
 * through storeEvent, which runs insertEvent on the disk I/O executor. insertEvent drops a repeat
 * of the same event and description inside the duplicate window, except for a fixed set of event
 * names. It then inserts the row, prunes by readable_date, and posts a start of the event service
 * to the main thread. getUnsyncedEvents turns rows with sync_status 0 into Event objects with
 * display titles and types, and markSynced sets sync_status to 1 per row id.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.getvymo.android.R;

import app.config.ConfigAccessor;
import app.config.DataController;
import app.db.vymo.ColumnDefinition;
import app.db.vymo.TableRegistry;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.AppExecutors;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.workmanager.WorkManagerScheduler;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.eventlogs.Event;
import in.lansavik.android.core.models.eventlogs.EventData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventsTable extends BaseTable {

  private static final String TABLE_NAME = "events";
  /**
   * Created lazily on the first getInstance call; register hands this same object to the registry.
   */
  private static EventsTable instance = null;
  private final String tableName = "events";

  private final int version = 1;

  /**
   * Age in days that deleteOldEvents uses to pick which readable_date to delete.
   */
  private final int retentionDays = 30;

  /**
   * Delete old events
   */
  private int deleteOldEvents() {
    // The argument has no wildcard added, so LIKE matches only readable_date values equal to it,
    // ignoring ASCII case. Here that is the DateUtil.dateToString text for the moment
    // retentionDays ago, the same conversion insertEvent writes.
    String where = "readable_date LIKE ?";
    Calendar cal = Calendar.getInstance();
    cal.setTime(new Date());
    // Adding negative days rolls over month and year boundaries, e.g. 10 January minus 30 days
    // gives 11 December of the previous year.
    cal.add(Calendar.DAY_OF_YEAR, -retentionDays);
    String deleteDate = DateUtil.dateToString(cal.getTime());
    return VymoApplication.getSdkInstance().delete(TABLE_NAME, where, new String[] { deleteDate });
  }

  /**
   * Returns the window in milliseconds: 300000 (five minutes) unless the location settings give a
   * positive value, which is used as is. A zero or negative setting falls back to the default.
   */
  private long getDuplicateInterval() {
    // default of five minutes unless the location settings configure one
    long duplicateInterval = 5 * 60 * 1000L;

    if (ConfigAccessor.getLocationSettings() != null && ConfigAccessor.getLocationSettings().getDuplicateEventInterval() > 0) {
      duplicateInterval = ConfigAccessor.getLocationSettings().getDuplicateEventInterval();
    }
    return duplicateInterval;
  }

  public static EventsTable getInstance() {
    if (null != instance) {
      return instance;
    }
    instance = new EventsTable();
    return instance;
  }

  @Override
  public Map<String, ColumnDefinition> getColumns() {
    // LinkedHashMap keeps insertion order, so columns are defined in this order. Each definition's
    // trailing part carries the comma before the next column, so the last one, event_data, has
    // none.
    Map<String, ColumnDefinition> columns = new LinkedHashMap<>();
    columns.put("_id", new ColumnDefinition("_id", " INTEGER", " PRIMARY KEY, "));
    columns.put("user_id", new ColumnDefinition("user_id", " TEXT", ", "));
    columns.put("date", new ColumnDefinition("date", " INTEGER", ", "));
    columns.put("readable_date", new ColumnDefinition("readable_date", " TEXT", ", "));
    columns.put("event", new ColumnDefinition("event", " TEXT", ", "));
    columns.put("description", new ColumnDefinition("description", " TEXT", ", "));
    columns.put("event_type_flag", new ColumnDefinition("event_type_flag", " INTEGER", ", "));
    // New rows start unsynced because sync_status defaults to 0; markSynced later sets it to 1.
    columns.put("sync_status", new ColumnDefinition("sync_status", " INTEGER", " DEFAULT 0, "));
    columns.put("event_data", new ColumnDefinition("event_data", " TEXT", ""));
    return columns;
  }

  @Override
  public int getVersion() {
    return version;
  }

  @Override
  public String getTableName() {
    return tableName;
  }

  @Override
  public int getRowCount() {
    return VymoApplication.getSdkInstance().getRowCount(getTableName());
  }

  private boolean hasDuplicate(String event, String description, long date) {
    String selection = "date >= ? AND event = ? AND description = ?";
    // There is no upper bound, so a stored row dated later than date also counts as a duplicate.
    // Example: a 300000 ms window and date 1000000 give lowerBound 700000.
    long lowerBound = date - getDuplicateInterval();
    String[] selectionArgs = { String.valueOf(lowerBound), event, description };
    Cursor cursor =
        VymoApplication.getSdkInstance()
            .query(TABLE_NAME, getColumnNames(), selection, selectionArgs, null, null);
    int count = 0;
    // The cursor is closed in finally even if getCount throws.
    try {
      count = cursor != null ? cursor.getCount() : 0;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return count > 0;
  }

  public Cursor getEventsForDate(long date) {
    String selection = "readable_date = ?";
    // Results are newest first and leave out sync_status and event_data.
    String dateString = DateUtil.dateToString(new Date(date));
    String[] selectionArgs = { dateString };
    String[] columnNames = new String[] { "_id", "user_id", "event", "date", "description", "readable_date", "event_type_flag" };
    return VymoApplication.getSdkInstance()
        .query(TABLE_NAME, columnNames, selection, selectionArgs, "date DESC", null);
  }

  public ArrayList<Event> getUnsyncedEvents() {
    String selection = "sync_status = ?";
    String[] selectionArgs = { "0" };
    Cursor cursor =
        VymoApplication.getSdkInstance()
            .query(TABLE_NAME, getColumnNames(), selection, selectionArgs, null, null);
    ArrayList<Event> events = new ArrayList<>();
    if (cursor != null) {
      // On an empty cursor moveToFirst leaves it after the last row, so the isAfterLast check
      // skips the loop for zero rows.
      cursor.moveToFirst();
      if (!cursor.isAfterLast()) {
        do {
          Event event = new Event(DataController.getClientName());
          int id = cursor.getInt(cursor.getColumnIndex("_id"));
          String userId = cursor.getString(cursor.getColumnIndex("user_id"));
          long date = cursor.getLong(cursor.getColumnIndex("date"));
          String description = cursor.getString(cursor.getColumnIndex("description"));
          List<EventData> eventData = new ArrayList<EventData>();

          // event_data holds one EventData serialised by insertEvent, so it is parsed back as a
          // single object and wrapped in a list.
          EventData eventdata =
              Gson.getInstance()
                  .fromJson(cursor.getString(cursor.getColumnIndex("event_data")), EventData.class);
          eventData.add(eventdata);

          String eventDescription = cursor.getString(cursor.getColumnIndex("event"));

          // Map the stored event name to its display title and type
          if (eventDescription.equalsIgnoreCase("alarm_triggered_location")) {
            event.setType(StringUtils.getString(R.string.event_location).toUpperCase());
            eventDescription = StringUtils.getString(R.string.location_update);
          } else if (eventDescription.equalsIgnoreCase("gps_setting")) {
            event.setType(StringUtils.getString(R.string.gps));
            eventDescription = StringUtils.getString(R.string.gps_setting);
          } else if (eventDescription.equalsIgnoreCase("notification")) {
            eventDescription = StringUtils.getString(R.string.notification);
            event.setType(eventDescription.toUpperCase());
          } else if (eventDescription.equalsIgnoreCase("mock_location")) {
            eventDescription = StringUtils.getString(R.string.mock_location);
            event.setType(eventDescription.toUpperCase());
          } else if (eventDescription.equalsIgnoreCase("DEVICE_STATUS")) {
            event.setType(eventDescription);
            // For DEVICE_STATUS the stored EventData's value is itself a JSON array of EventData,
            // so the single wrapper is replaced by that parsed list.
            Type listype = new com.google.gson.reflect.TypeToken<ArrayList<EventData>>() {}.getType();
            eventData.clear();
            eventData = Gson.getInstance().fromJson(eventdata.getValue(), listype);
          } else if (eventDescription.equalsIgnoreCase("NOTIFICATION_ACK")) {
            event.setType(eventDescription);
          } else if (eventDescription.equalsIgnoreCase("join_meeting_click")) {
            event.setType(eventDescription);
          } else if (eventDescription.equalsIgnoreCase("Detect Item")) {
            event.setType("detect_item");
          } else if (eventDescription.equalsIgnoreCase("Visit transition")) {
            event.setType("visit_transition");
          } else if (eventDescription.equalsIgnoreCase("activity_complete")) {
            event.setType(eventDescription);
          } else if (eventDescription.equalsIgnoreCase("activity_discard")) {
            event.setType(eventDescription);
          }

          event.setEventId(id);
          // Newlines in the stored description become spaces before the event is returned.
          event.setEventDescription(description.replace("\n", " "));
          event.setEventTitle(eventDescription);
          event.setDate(date);
          event.setUserId(userId);
          event.setEventData(eventData);
          events.add(event);
        } while (cursor.moveToNext());
      }
      cursor.close();
    }
    return events;
  }

  public int markSynced(Event event) {
    String selection = "_id = ?";
    // Matches on the primary key, so only the row this event was read from gets marked; the return
    // value is the number of rows updated.
    String id = "" + event.getEventId();
    String[] selectionArgs = { id };
    ContentValues values = new ContentValues();
    values.put("sync_status", 1);
    return VymoApplication.getSdkInstance().update(TABLE_NAME, values, selection, selectionArgs);
  }

  private void insertEvent(
      String event, String description, long date, int flag, EventData eventData) {

    // Duplicate checks are skipped for these event types

    if ("notification".equalsIgnoreCase(event) ||
        "join_meeting_click".equalsIgnoreCase(event) ||
        "DEVICE_STATUS".equalsIgnoreCase(event) ||
        "activity_complete".equalsIgnoreCase(event) ||
        "activity_discard".equalsIgnoreCase(event)

    ) {
      // Do nothing, and proceed to inserting the event.
    } else if (hasDuplicate(event, description, date)) {
      Log.e("EventsTable", "Got duplicate event within time limit");
      return;
    }
    // user_id comes from the cached key at write time. readable_date is derived from date with the
    // same DateUtil conversion that getEventsForDate queries with.
    ContentValues values = new ContentValues();
    values.put("user_id", DataController.getCachedKeyValue());
    values.put("date", date);
    values.put("event", event);
    values.put("description", description);
    values.put(
        "readable_date",
        DateUtil.dateToString(new Date(date)));
    values.put("event_type_flag", flag);
    values.put(
        "event_data", Gson.getInstance().toJson(eventData));
    VymoApplication.getSdkInstance().insert(TABLE_NAME, null, values);

    // Pruning runs after every insert, on the same disk I/O thread.
    deleteOldEvents();

    // Starting the event service is posted to the main thread. A duplicate that was dropped
    // earlier returns before this point and does not trigger it.
    AppExecutors.getInstance().mainThread().execute(() -> startEventService());
  }

  private static void startEventService() {
    try {
      // An IllegalStateException from scheduling is caught and logged together with the user's
      // login state, so it never reaches the executor.
      WorkManagerScheduler.startEventService();
    } catch (IllegalStateException e) {
      Log.e("EventsTable", "Exception while starting event service. Is user logged in == " + Util.isUserLoggedIn());
    }
  }

  /**
   * Same order as getColumns; callers here read columns by name through getColumnIndex, not by
   * position.
   */
  public String[] getColumnNames() {
    return new String[] { "_id", "user_id", "date", "readable_date", "event", "description",
        "event_type_flag", "sync_status", "event_data" };
  }

  public void register() {
    TableRegistry.registerTable(getInstance());
  }

  public void storeEvent(long date, String event, String description, int flag, Context context, EventData eventdata) {
    // Returns at once. The duplicate check, insert and pruning run later on the disk I/O executor,
    // so the row may not exist yet when this returns.
    AppExecutors.getInstance().diskIO().execute(() -> insertEvent(event, description, date, flag, eventdata));
  }

}
