/*
 * Stores geofence visit records in the "visits" table through the SDK instance's query, delete,
 * update and bulkInsert calls, and turns cursor rows back into VisitItem objects. Reads run on the
 * caller's thread and go through queryVisitItems and buildVisitItem. Writes (storeVisitItems,
 * markEventsSynced, markAllSyncedAsync) are handed to the disk IO executor and return before the
 * database changes. A visit moves between the PENDING, CONFIRMED and SYNCED states, stored as the
 * text of VisitItem.STATE. Timestamps are kept as decimal strings of epoch milliseconds, and the
 * location and nearby fences are kept as Gson JSON.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.AppExecutors;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.geofence.NearbyFence;
import in.lansavik.android.core.models.geofence.VisitItem;
import in.lansavik.android.core.models.location.VymoLocation;

import app.db.vymo.ColumnDefinition;
import app.db.vymo.TableRegistry;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VisitTable extends BaseTable {
    private final String tableName;
    private final int version;
    private final int maxRows;
    private static VisitTable instance;

    private VisitTable() {
        tableName = "visits";
        version = 1;
        maxRows = 10;
    }

    /**
     * Lazily creates the single shared instance on the first call and returns that same object on
     * every later call.
     */
    public static VisitTable getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new VisitTable();
            return instance;
        }
    }

    @Override
    public Map<String, ColumnDefinition> getColumns() {
        // LinkedHashMap keeps insertion order, so columns come out in the order listed. Each third
        // argument holds the constraint plus a trailing ", " separator, and only the last column,
        // state, has an empty suffix.
        Map<String, ColumnDefinition> columns = new LinkedHashMap<>();
        // Under SQLite's ON CONFLICT REPLACE, inserting a row whose event_id already exists
        // removes the old row, so storing a visit again overwrites it instead of failing.
        columns.put("event_id", new ColumnDefinition("event_id", " TEXT", " PRIMARY KEY UNIQUE ON CONFLICT REPLACE, "));
        columns.put("id", new ColumnDefinition("id", " TEXT", ", "));
        columns.put("entry_time_stamp", new ColumnDefinition("entry_time_stamp", " TEXT", ", "));
        columns.put("exit_time_stamp", new ColumnDefinition("exit_time_stamp", " TEXT", ", "));
        columns.put("location_string", new ColumnDefinition("location_string", " TEXT", ", "));
        columns.put("nearby_fences_string", new ColumnDefinition("nearby_fences_string", " TEXT", ", "));
        columns.put("is_added", new ColumnDefinition("is_added", " INTEGER", " DEFAULT 0, "));
        columns.put("location_count", new ColumnDefinition("location_count", " INTEGER", ", "));
        columns.put("state", new ColumnDefinition("state", " INTEGER", ""));
        return columns;
    }

    @Override
    public int getVersion() {
        return 10;
    }

    @Override
    public String getTableName() {
        return "visits";
    }

    @Override
    public int getRowCount() {
        return VymoApplication.getSdkInstance().getRowCount(getTableName());
    }

    // Deletes visits that ended more than 10 days ago
    public int countExpired() {
        // The cutoff is the current time minus 10 calendar days, passed as epoch milliseconds in
        // text form. The method returns the result of the delete call.
        Calendar dateFilterCal = Calendar.getInstance();
        dateFilterCal.setTime(new Date());
        dateFilterCal.add(Calendar.DAY_OF_YEAR, -10);
        return VymoApplication.getSdkInstance().delete("visits", "exit_time_stamp < ?", new String[]{String.valueOf(dateFilterCal.getTime().getTime())});
    }

    public int deleteByEventId(String eventId) {
        String selection = "event_id = ?";
        String[] selectionArgs = new String[]{eventId};
        return VymoApplication.getSdkInstance().delete("visits", selection, selectionArgs);
    }

    /**
     * Returns visits whose state equals CONFIRMED, newest entry time first, with no row limit.
     */
    public ArrayList<VisitItem> getConfirmedVisitItems() {
        Log.e("BBLS_VisitTable", "getPendingVisitItems");
        String selection = "state = ?";
        String[] selectionArgs = new String[]{VisitItem.STATE.CONFIRMED.toString()};
        return queryVisitItems(selection, selectionArgs, "entry_time_stamp DESC", null);

    }

    public ArrayList<VisitItem> getPendingVisitItems() {
        Log.e("BBLS_VisitTable", "getPendingVisitItems");
        String selection = "state = ?";
        String[] selectionArgs = new String[]{VisitItem.STATE.PENDING.toString()};
        return queryVisitItems(selection, selectionArgs, "entry_time_stamp DESC", null);

    }

    protected String[] getColumnNames() {
        // Lists the same columns as getColumns and is passed as the projection to every query.
        // buildVisitItem looks columns up by name, so this order does not affect reading.
        String[] columnNames = new String[]{
                "event_id",
                "id",
                "entry_time_stamp",
                "exit_time_stamp",
                "location_string",
                "nearby_fences_string",
                "is_added",
                "location_count",
                "state"
        };
        return columnNames;
    }

    protected Uri getContentUri() {
        // Builds the table's URI under TableRegistry.CONTENT_URI; insertVisitItems uses it for
        // bulkInsert.
        return TableRegistry.CONTENT_URI.buildUpon().appendPath("visits").build();
    }

    public ArrayList<VisitItem> getVisitItemsByEventIds(ArrayList<String> eventIds) {
        // Returns null, not an empty list, when Util.isListEmpty reports eventIds as empty, so
        // callers must handle null.
        ArrayList<VisitItem> visitItems = null;
        if (!Util.isListEmpty(eventIds)) {
            StringBuilder selectionClause = new StringBuilder();
            selectionClause.append("event_id IN (");
            String[] selectionArgs = new String[eventIds.size()];
            // Builds one placeholder per id. For ["a","b","c"] the clause becomes "event_id IN (?,
            // ?, ?)" with args {"a","b","c"}.
            for (int i = 0; i < eventIds.size(); i++) {
                selectionClause.append("?");
                if (i < eventIds.size() - 1) {
                    selectionClause.append(", ");
                } else {
                    selectionClause.append(")");
                }
                String eventId = eventIds.get(i);
                selectionArgs[i] = eventId;
            }
            // The limit "1" makes the result hold at most one visit, the one with the latest entry
            // time among the matching ids.
            visitItems = queryVisitItems(selectionClause.toString(), selectionArgs, "entry_time_stamp DESC", "1");
        }

        return visitItems;
    }

    public ArrayList<VisitItem> getVisitItemsForDay(long dateInMillis) {
        // The day bounds use the default time zone of GregorianCalendar, running from 00:00:00.000
        // to 23:59:59.000 of the day that contains dateInMillis.
        Calendar startOfDay = new GregorianCalendar();
        startOfDay.setTime(new Date(dateInMillis));
        startOfDay.set(Calendar.HOUR_OF_DAY, 0);
        startOfDay.set(Calendar.MINUTE, 0);
        startOfDay.set(Calendar.SECOND, 0);
        startOfDay.set(Calendar.MILLISECOND, 0);

        Calendar endOfDay = new GregorianCalendar();
        endOfDay.setTime(new Date(dateInMillis));
        endOfDay.set(Calendar.HOUR_OF_DAY, 23);
        endOfDay.set(Calendar.MINUTE, 59);
        endOfDay.set(Calendar.SECOND, 59);
        endOfDay.set(Calendar.MILLISECOND, 0);

        // A visit matches when its entry or its exit falls strictly between the bounds. A visit
        // that started before the day and ended after it matches neither pair.
        String selection = "( entry_time_stamp > ? AND entry_time_stamp < ? ) OR ( exit_time_stamp > ? AND exit_time_stamp < ? )";
        String[] selectionArgs = new String[]{String.valueOf(startOfDay.getTime().getTime()),
                String.valueOf(endOfDay.getTime().getTime()),
                String.valueOf(startOfDay.getTime().getTime()),
                String.valueOf(endOfDay.getTime().getTime())};
        // Results are ordered by ascending entry time, unlike the other queries, which sort
        // descending.
        return queryVisitItems(selection, selectionArgs, "entry_time_stamp", null);
    }

    public void clearTable() {
        // Only hands the singleton to TableRegistry.registerTable and runs no delete of its own.
        TableRegistry.registerTable(VisitTable.getInstance());
    }

    private ArrayList<VisitItem> queryVisitItems(String selection, String[] selectionArgs, String orderBy, String limit) {
        Cursor cursor = VymoApplication.getSdkInstance().query("visits", getColumnNames(), selection, selectionArgs, orderBy, limit);
        ArrayList<VisitItem> visitItems = new ArrayList<>();
        Log.e("BBLS_VisitTable", "getCustomVisitItems");
        // A null cursor yields an empty list. Calling moveToFirst and then checking isAfterLast
        // skips the do-while loop when the result has no rows.
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                do {
                    visitItems.add(buildVisitItem(cursor));
                    Log.e("BBLS_VisitTable", visitItems.get(visitItems.size() - 1).toString());
                } while (cursor.moveToNext());
            }
            // The cursor is closed only after every row has been converted, because buildVisitItem
            // reads from it.
            cursor.close();
        }
        return visitItems;
    }

    private VisitItem buildVisitItem(Cursor cursor) {
        String eventId = cursor.getString(cursor.getColumnIndex("event_id"));
        String id = cursor.getString(cursor.getColumnIndex("id"));
        // Long.parseLong throws NumberFormatException when a timestamp column is null or not
        // numeric, so every stored row needs both timestamps.
        long entryTime = Long.parseLong(cursor.getString(cursor.getColumnIndex("entry_time_stamp")));
        long exitTime = Long.parseLong(cursor.getString(cursor.getColumnIndex("exit_time_stamp")));
        VymoLocation location = Gson.getInstance().fromJson(cursor.getString(cursor.getColumnIndex("location_string")), VymoLocation.class);
        String nearbyFencesString = cursor.getString(cursor.getColumnIndex("nearby_fences_string"));
        // The anonymous TypeToken subclass keeps the generic type List<NearbyFence>, which erasure
        // would otherwise lose, so Gson builds NearbyFence elements.
        Type nearbyFencesType = new TypeToken<List<NearbyFence>>() {
        }.getType();
        List<NearbyFence> nearbyFences = Gson.getInstance().fromJson(nearbyFencesString, nearbyFencesType);
        String state = cursor.getString(cursor.getColumnIndex("state"));
        int numberOfPoints = cursor.getInt(cursor.getColumnIndex("location_count"));
        // Any stored value other than 1, including 0, is read back as not added.
        boolean isAdded = cursor.getInt(cursor.getColumnIndex("is_added")) == 1;
        return new VisitItem(eventId, id, entryTime, exitTime, numberOfPoints, isAdded, location, nearbyFences, state);
    }

    public void markEventsSynced(ArrayList<String> eventIds) {
        // Returns at once when the list is empty. Otherwise the update runs later on the disk IO
        // thread, so callers should not expect the rows to be SYNCED on return.
        Log.e("BBLS_VisitTable", "storeVisitItems called, visitItems.size = " + (eventIds != null ? "" + eventIds.size() : "NULL"));
        if (!Util.isListEmpty(eventIds)) {
            AppExecutors.getInstance().diskIO().execute(() -> markSynced(eventIds));
        }
    }

    public void storeVisitItems(ArrayList<VisitItem> visitItems) {
        Log.e("BBLS_VisitTable", "storeVisitItems called, visitItems.size = " + (visitItems != null ? "" + visitItems.size() : "NULL"));
        // visitItems must be non-null, because insertVisitItems iterates over it on the disk IO
        // thread without a check.
        AppExecutors.getInstance().diskIO().execute(() -> insertVisitItems(visitItems));
    }

    public void markAllSyncedAsync() {
        AppExecutors.getInstance().diskIO().execute(() -> markAllSynced());
    }

    /**
     * Expects a non-empty list: with no ids the clause would stay "event_id IN (" without its
     * closing parenthesis. markEventsSynced checks this before calling.
     */
    private void markSynced(ArrayList<String> eventIds) {
        StringBuilder selectionClause = new StringBuilder();
        selectionClause.append("event_id IN (");
        String[] selectionArgs = new String[eventIds.size()];
        for (int i = 0; i < eventIds.size(); i++) {
            selectionClause.append("?");
            if (i < eventIds.size() - 1) {
                selectionClause.append(", ");
            } else {
                selectionClause.append(")");
            }
            String eventId = eventIds.get(i);
            selectionArgs[i] = eventId;
        }
        ContentValues values = new ContentValues();
        // Only the state column changes, and rows whose event_id is not listed are left as they
        // are.
        values.put("state", VisitItem.STATE.SYNCED.toString());
        VymoApplication.getSdkInstance().update("visits", values, selectionClause.toString(), selectionArgs);
    }

    private void insertVisitItems(ArrayList<VisitItem> visitItems) {
        ArrayList<ContentValues> contentValues = new ArrayList<>();
        for (VisitItem item : visitItems) {
            ContentValues values = new ContentValues();
            values.put("event_id", item.getEventId());
            values.put("id", item.getId());
            // Timestamps are written as decimal strings, the same form buildVisitItem parses back
            // with Long.parseLong.
            values.put("entry_time_stamp", String.valueOf(item.getStart()));
            values.put("exit_time_stamp", String.valueOf(item.getEnd()));
            values.put("location_string", Gson.getInstance().toJson(item.getLocation()));
            values.put("nearby_fences_string", Gson.getInstance().toJson(item.getNearbyFences()));
            // ContentValues stores the boolean, which Android writes to SQLite as 1 or 0, matching
            // the == 1 check when reading.
            values.put("is_added", item.isAdded());
            values.put("location_count", item.getLocationCount());
            values.put("state", item.getState().toString());
            contentValues.add(values);
        }
        // All rows go in through one bulkInsert call on the table URI. Rows with an event_id
        // already present replace the existing ones because of the primary key conflict rule.
        VymoApplication.getSdkInstance().bulkInsert(getContentUri(), (ContentValues[]) contentValues.toArray(new ContentValues[contentValues.size()]));
    }

    private void markAllSynced() {
        ContentValues values = new ContentValues();
        values.put("state", VisitItem.STATE.SYNCED.toString());
        // A null selection with null args updates every row in the table to SYNCED.
        VymoApplication.getSdkInstance().update("visits", values, null, null);
    }
}
