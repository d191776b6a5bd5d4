/*
 * Keeps recorded locations as JSON rows, each with an epoch-millisecond date, a date-hour string,
 * the owning user key and a sync flag. storeLocations hands a batch to insertLocations on the disk
 * I/O executor, which updates rows that already carry an id and inserts the rest. New rows are
 * dated from the JSON's timestamp, and old rows are pruned by readable_date afterwards. Readers
 * fetch rows by time or day, or this user's unsynced rows, mapping each through fromCursor;
 * markSynced flags rows by their date.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import app.config.DataController;
import app.db.vymo.ColumnDefinition;
import app.db.vymo.TableRegistry;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.AppExecutors;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.location.LocationDbItem;
import in.lansavik.android.core.models.location.VymoLocation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Map;

public class LocationsTable extends BaseTable {
  private static final String TAG = "LocationsTable";
  private static final String TABLE_NAME = "locations";
  private static LocationsTable instance = null;
  private final String tableName = "locations";

  private final int version = 1;
  /**
   * Age in days that deleteOldLocations uses to pick which readable_date to delete.
   */
  private final int retentionDays = 30;

  /**
   * Delete old locations
   */
  private int deleteOldLocations() {
    // The argument has no wildcard, so LIKE matches only readable_date values equal to it,
    // ignoring ASCII case. Here that is DateUtil.dateHourString of the moment 30 days ago, the
    // same format insertLocations writes.
    String where = "readable_date LIKE ?";
    Calendar cal = Calendar.getInstance();
    cal.setTime(new Date());
    cal.add(Calendar.DAY_OF_YEAR, -retentionDays);
    String[] whereArgs = new String[]{DateUtil.dateHourString(cal.getTime().getTime())};
    return VymoApplication.getSdkInstance().delete(TABLE_NAME, where, whereArgs);
  }

  public static LocationsTable getInstance() {
    if (null != instance) {
      return instance;
    }
    instance = new LocationsTable();
    return instance;
  }

  @Override
  public Map<String, ColumnDefinition> getColumns() {
    Map<String, ColumnDefinition> columns = new LinkedHashMap<>();
    columns.put("_id", new ColumnDefinition("_id", " INTEGER", " PRIMARY KEY, "));
    columns.put("user_id", new ColumnDefinition("user_id", " TEXT", ", "));
    columns.put("date", new ColumnDefinition("date", " INTEGER", ", "));
    columns.put("readable_date", new ColumnDefinition("readable_date", " TEXT", ", "));
    columns.put("sync_status", new ColumnDefinition("sync_status", " INTEGER", " DEFAULT 0, "));
    columns.put("location", new ColumnDefinition("location", " TEXT", ""));
    return columns;
  }

  @Override
  public int getVersion() {
    return 7;
  }

  @Override
  public String getTableName() {
    return tableName;
  }

  /**
   * Returns list of locations > timeStamp
   */
  public ArrayList<LocationDbItem> getLocationsAfter(long timeStamp) {
    String selection = "date > ?";
    String orderBy = "date ASC";
    // Strictly later than timeStamp, oldest first; a row whose date equals timeStamp is left out.
    String[] selectionArgs = new String[]{String.valueOf(timeStamp)};
    Cursor cursor = VymoApplication.getSdkInstance().query(TABLE_NAME, getColumnNames(), selection, selectionArgs, orderBy, null);
    ArrayList<LocationDbItem> arrayList = new ArrayList<>();
    if (cursor != null) {
      cursor.moveToFirst();
      if (!cursor.isAfterLast()) {
        do {
          LocationDbItem locationDbItem = fromCursor(cursor);
          arrayList.add(locationDbItem);
        } while (cursor.moveToNext());
      }
      cursor.close();
    }
    return arrayList;
  }

  // This function returns the NEXT location database item from table after timestamp
  // for example, if functions is called with 12:05, it returns  12:10 item, none is present returns null..
  public LocationDbItem getFirstLocationAfter(long timestamp) {
    String selection = "date > ?";
    String orderBy = "date ASC";
    String[] selectionArgs = new String[]{String.valueOf(timestamp)};
    LocationDbItem locationDbItem = null;
    try {
      // A limit of 1 with ascending date gives the earliest row strictly after timestamp. Any
      // exception is logged, and null is returned as if no row existed.
      Cursor cursor = VymoApplication.getSdkInstance().query(TABLE_NAME, getColumnNames(), selection, selectionArgs, orderBy, "1");
      if (cursor != null) {
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
          locationDbItem = fromCursor(cursor);
        }
        cursor.close();
      }
    } catch (Exception e) {
      Log.e(TAG, e.getMessage());
      Log.e(TAG, e.getStackTrace().toString());
    }
    return locationDbItem;
  }

  @Override
  public int getRowCount() {
    return VymoApplication.getSdkInstance().getRowCount(getTableName());
  }

  public ArrayList<LocationDbItem> getLocationsForDay(long date) {
    // Uses local-day bounds from midnight to 23:59:59.000, both excluded. date is an INTEGER
    // column, so the bound strings compare as numbers. No sort order is given.
    String selection = "date > ? AND date < ?";

    Calendar fromDate = new GregorianCalendar();
    fromDate.setTime(new Date(date));
    fromDate.set(Calendar.HOUR_OF_DAY, 0);
    fromDate.set(Calendar.MINUTE, 0);
    fromDate.set(Calendar.SECOND, 0);
    fromDate.set(Calendar.MILLISECOND, 0);

    Calendar toDate = new GregorianCalendar();
    toDate.setTime(new Date(date));
    toDate.set(Calendar.HOUR_OF_DAY, 23);
    toDate.set(Calendar.MINUTE, 59);
    toDate.set(Calendar.SECOND, 59);
    toDate.set(Calendar.MILLISECOND, 0);

    String[] selectionArgs = new String[]{String.valueOf(fromDate.getTime().getTime()),
      String.valueOf(toDate.getTime().getTime())};
    Cursor cursor = VymoApplication.getSdkInstance()
      .query(TABLE_NAME, getColumnNames(), selection, selectionArgs, null, null);
    ArrayList<LocationDbItem> arrayList = new ArrayList<>();
    if (cursor != null) {
      cursor.moveToFirst();
      if (!cursor.isAfterLast()) {
        do {
          LocationDbItem locationDbItem = fromCursor(cursor);
          arrayList.add(locationDbItem);
        } while (cursor.moveToNext());
      }
      cursor.close();
    }
    return arrayList;
  }

  public ArrayList<LocationDbItem> getUnsyncedLocations() {
    String selection = "sync_status = ? AND user_id = ?";
    // Returns only rows written under the current cached user key, unlike the unsynced query in
    // EventsTable, which has no user filter.
    String[] selectionArgs = new String[]{"0", DataController.getCachedKeyValue()};
    Cursor cursor = VymoApplication.getSdkInstance()
      .query(TABLE_NAME, getColumnNames(), selection, selectionArgs, null, null);
    ArrayList<LocationDbItem> locationList = new ArrayList<>();
    if (cursor != null) {
      cursor.moveToFirst();
      if (!cursor.isAfterLast()) {
        do {
          LocationDbItem locationDbItem = fromCursor(cursor);
          locationList.add(locationDbItem);
        } while (cursor.moveToNext());
      }
      cursor.close();
    }
    return locationList;
  }

  public int markSynced(VymoLocation location) {
    // Matches by date rather than _id, so every row whose date equals the location's timestamp is
    // marked synced.
    String where = "date = ?";
    String[] whereArgs = new String[] { location.getTimestamp() + "" };
    ContentValues contentValues = new ContentValues();
    contentValues.put("sync_status", 1);
    return VymoApplication.getSdkInstance().update(TABLE_NAME, contentValues, where, whereArgs);
  }

  private LocationDbItem fromCursor(Cursor cursor) {
    LocationDbItem item = new LocationDbItem();
    item.setId(cursor.getInt(cursor.getColumnIndex("_id")));
    item.setDate(cursor.getLong(cursor.getColumnIndex("date")));
    item.setReadableDate(cursor.getString(cursor.getColumnIndex("readable_date")));
    item.setSyncStatus(cursor.getInt(cursor.getColumnIndex("sync_status")));
    item.setLocation(cursor.getString(cursor.getColumnIndex("location")));
    item.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
    return item;
  }

  protected String[] getColumnNames() {
    return new String[] {"_id", "user_id", "date", "readable_date", "sync_status", "location"};
  }

  public void register() {
    TableRegistry.registerTable(getInstance());
  }

  public void storeLocations(ArrayList<LocationDbItem> locations) {
    Log.e(TAG, "storeLocation called");
    AppExecutors.getInstance().diskIO().execute(() -> insertLocations(locations));
  }

  /**
   * Updates locations that already have an id and inserts the others
   */
  private void insertLocations(ArrayList<LocationDbItem> locations) {
    for (LocationDbItem locationDbItem : locations) {
      if (locationDbItem != null && locationDbItem.getLocation() != null) {
        Log.e(TAG, locationDbItem.getLocation());
      } else {
        Log.e(TAG, "Empty locationDbItem");
      }
      // A positive id means the row already exists. Only location, and sync_status when it is 1,
      // are rewritten, so an update never moves a row back to unsynced and keeps the first date,
      // readable_date and user_id.
      if (locationDbItem.getId() > 0) {
        ContentValues values = new ContentValues();
        values.put("location", locationDbItem.getLocation());

        if (1 == locationDbItem.getSyncStatus()) {
          values.put("sync_status", locationDbItem.getSyncStatus());
        }
        String where = "_id = ?";
        String id = "" + locationDbItem.getId();
        String[] whereArgs = new String[]{id};
        VymoApplication.getSdkInstance().update(TABLE_NAME, values, where, whereArgs);
      } else {
        ContentValues values = new ContentValues();
        // The user key is taken at insert time, which is what getUnsyncedLocations later filters
        // on.
        values.put("user_id", DataController.getCachedKeyValue());
        values.put("location", locationDbItem.getLocation());
        if (1 == locationDbItem.getSyncStatus()) {
          values.put("sync_status", locationDbItem.getSyncStatus());
        }
        // New rows take date and readable_date from the timestamp inside the location JSON. If the
        // JSON parses to null, the item is skipped and nothing is inserted for it.
        VymoLocation vymoLocation = Gson.getInstance().fromJson(locationDbItem.getLocation(),
          VymoLocation.class);
        if (vymoLocation == null) {
          continue;
        }
        long date = vymoLocation.getTimestamp();
        values.put("date", date);
        values.put("readable_date", DateUtil.dateHourString(date));
        VymoApplication.getSdkInstance().insert(TABLE_NAME, null, values);
      }
    }
    // Pruning runs once per batch, after all items, even when every item was skipped.
    deleteOldLocations();
  }

}
