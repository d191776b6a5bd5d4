/*
 * Persists the latest state of each geofence, keyed by its id, and answers queries over those
 * states. Writes go through storeGeofenceState or storeGeofenceStates onto the disk I/O executor
 * and are inserted through the table's content URI. Because id is declared ON CONFLICT REPLACE,
 * writing a known id replaces its row, keeping one row per geofence. Reads select by id list, by
 * day, or by ENTERED state, and each row is rebuilt through fromCursor. updateGeofenceStates
 * resets listed ids to NONE, and deleteExpiredGeofences removes rows whose entry time is older
 * than ten days.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.db.vymo.ColumnDefinition;
import app.db.vymo.TableRegistry;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.AppExecutors;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.geofence.GeofenceStateV2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofenceStateTable extends BaseTable {

    private static final String TABLE_NAME = "geofence_state";
    /**
     * Created lazily on the first getInstance call and shared by register.
     */
    private static GeofenceStateTable instance = null;
    private final String tableName = "geofence_state";
    private final int version = 1;

    /**
     * Age in days past which deleteExpiredGeofences removes a row, judged by its entry time.
     */
    private final int retentionDays = 10;

    public static GeofenceStateTable getInstance() {
        if (null != instance) {
            return instance;
        }
        instance = new GeofenceStateTable();
        return instance;
    }

    /**
     * delete old geofences
     */
    public int deleteExpiredGeofences() {
        // entry_time_stamp holds decimal text of epoch milliseconds and the cutoff is bound as
        // text too, so this compares strings. That orders like the numbers as long as both have
        // the same digit count.
        String where = "entry_time_stamp < ?";
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DAY_OF_YEAR, -retentionDays);
        // The cutoff is now minus retentionDays, in epoch milliseconds; 10 days is 864000000 ms
        // before the current time.
        String[] whereArgs = new String[] { String.valueOf(cal.getTime().getTime()) };
        return VymoApplication.getSdkInstance().delete(TABLE_NAME, where, whereArgs);
    }

    /**
     * Both timestamps are written as decimal strings because their columns are TEXT, and
     * fromCursor parses them back with Long.parseLong. The state is stored as the enum's toString
     * text.
     */
    private ContentValues toContentValues(GeofenceStateV2 geofenceState) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", geofenceState.getId());
        contentValues.put("entry_time_stamp",
                String.valueOf(geofenceState.getEntryTimeStamp()));
        contentValues.put("exit_time_stamp",
                String.valueOf(geofenceState.getExitTimeStamp()));
        contentValues.put("location_string",
                geofenceState.getLocationString());
        contentValues.put("state",
                geofenceState.getState().toString());
        return contentValues;
    }

    /**
     * @return geofences based on Ids
     */
    public ArrayList<GeofenceStateV2> getGeofencesByIds(ArrayList<String> selectedIds) {

        ArrayList<GeofenceStateV2> geofenceList = new ArrayList<>();

        // For ids a, b and c this builds id IN (?, ?, ?) with args a, b, c. The closing
        // parenthesis is appended only with the last placeholder, so callers pass at least one id.
        StringBuilder selection = new StringBuilder("id IN (");
        String[] selectionArgs = new String[selectedIds.size()];
        for (int i = 0; i < selectedIds.size(); i++) {
            selection.append("?");
            if (i < selectedIds.size() - 1) {
                selection.append(", ");
            } else {
                selection.append(")");
            }
            selectionArgs[i] = selectedIds.get(i);
        }
        // Newest entry first.
        String orderBy = "entry_time_stamp DESC";

        Cursor cursor =
                VymoApplication.getSdkInstance().query(TABLE_NAME, getColumnNames(),
                        selection.toString(), selectionArgs, orderBy, null);
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                do {
                    GeofenceStateV2 geofenceItem = fromCursor(cursor);
                    geofenceList.add(geofenceItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return geofenceList;
    }

    public ArrayList<GeofenceStateV2> getGeofencesForDay(long date) {

        // A state is returned when its entry or its exit falls inside the day, so a geofence
        // entered yesterday and exited today is included.
        String selection =
                "( entry_time_stamp > ? AND entry_time_stamp < ? ) OR ( exit_time_stamp > ? AND exit_time_stamp < ? )";

        Calendar fromDate = new GregorianCalendar();
        fromDate.setTime(new Date(date));
        // fromDate is local midnight at the start of the day containing date, and toDate is
        // 23:59:59.000 of that day. The comparisons are strict, so a time exactly at midnight, or
        // in the final second after 23:59:59.000, is not matched.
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

        // The two bounds are bound twice, first for the entry pair and then for the exit pair, in
        // the order of the question marks.
        String[] selectionArgs =
                new String[] { String.valueOf(fromDate.getTime().getTime()),
                        String.valueOf(toDate.getTime().getTime()),
                        String.valueOf(fromDate.getTime().getTime()),
                        String.valueOf(toDate.getTime().getTime()) };
        // Oldest entry first.
        String sortOrder = "entry_time_stamp";
        ArrayList<GeofenceStateV2> geofenceList = new ArrayList<>();
        Cursor cursor =
                VymoApplication.getSdkInstance().query(TABLE_NAME, getColumnNames(), selection,
                        selectionArgs, sortOrder, null);
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                do {
                    GeofenceStateV2 geofenceItem = fromCursor(cursor);
                    geofenceList.add(geofenceItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return geofenceList;
    }

    public ArrayList<GeofenceStateV2> getEnteredGeofences() {
        // Only rows whose state text equals ENTERED's toString match, newest entry first.
        String selection = "state = ?";
        String sortOrder = "entry_time_stamp DESC";
        String[] selectionArgs = new String[] { GeofenceStateV2.STATE.ENTERED.toString() };
        ArrayList<GeofenceStateV2> geofenceList = new ArrayList<>();
        Cursor cursor =
                VymoApplication.getSdkInstance().query(TABLE_NAME, getColumnNames(), selection,
                        selectionArgs, sortOrder, null);
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                do {
                    GeofenceStateV2 geofenceItem = fromCursor(cursor);
                    geofenceList.add(geofenceItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return geofenceList;
    }

    private GeofenceStateV2 fromCursor(Cursor cursor) {

        // Long.parseLong requires both timestamp columns to hold decimal text, as toContentValues
        // writes them. The state text goes to the GeofenceStateV2 constructor exactly as read.
        String id = cursor.getString(cursor.getColumnIndex("id"));
        long entryTimeStamp =
                Long.parseLong(cursor.getString(cursor
                        .getColumnIndex("entry_time_stamp")));
        long exitTimeStamp =
                Long.parseLong(cursor.getString(cursor
                        .getColumnIndex("exit_time_stamp")));
        String locationString =
                cursor.getString(cursor
                        .getColumnIndex("location_string"));
        String state =
                cursor.getString(cursor.getColumnIndex("state"));

        GeofenceStateV2 geofenceState =
                new GeofenceStateV2(id, locationString, entryTimeStamp, exitTimeStamp, state);

        return geofenceState;
    }

    @Override
    public Map<String, ColumnDefinition> getColumns() {
        Map<String, ColumnDefinition> columns = new LinkedHashMap<>();
        // ON CONFLICT REPLACE makes an insert with an existing id delete the old row and write the
        // new one, which is how repeated stores of a geofence update it.
        columns.put("id",
                new ColumnDefinition("id", " TEXT",
                        " PRIMARY KEY UNIQUE ON CONFLICT REPLACE, "));
        columns.put("entry_time_stamp", new ColumnDefinition(
                "entry_time_stamp", " TEXT", ", "));
        columns.put("exit_time_stamp", new ColumnDefinition(
                "exit_time_stamp", " TEXT", ", "));
        columns.put("location_string", new ColumnDefinition(
                "location_string", " TEXT", ", "));
        columns.put("state", new ColumnDefinition(
                "state", " TEXT", ""));
        return columns;
    }

    @Override
    public int getVersion() {
        return 9;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public int getRowCount() {
        return VymoApplication.getSdkInstance().getRowCount(getTableName());
    }

    protected String[] getColumnNames() {
        return new String[] { "id", "entry_time_stamp", "exit_time_stamp", "location_string",
                            "state" };
    }

    /**
     * Inserts in this class go through this URI, the registry's base content URI with
     * geofence_state appended. Queries, updates and deletes use the table name directly.
     */
    protected Uri getContentUri() {
        return TableRegistry.CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
    }

    public void register() {
        TableRegistry.registerTable(getInstance());
    }

    /**
     * Insert the geofence state into the database
     */
    private void insertGeofence(GeofenceStateV2 geofenceState) {
        ContentValues values = toContentValues(geofenceState);
        // Runs on the disk I/O thread, scheduled by storeGeofenceState.
        VymoApplication.getSdkInstance().insert(getContentUri(), values);
    }

    /**
     * Insert a list of geofence states into the database
     */
    private void insertGeofences(List<GeofenceStateV2> geofenceStateList) {
        ArrayList<ContentValues> contentValuesList = new ArrayList<>();
        for (GeofenceStateV2 geofenceState : geofenceStateList) {
            Log.e("BBLS_GeofenceStateTable", "Storing: " + geofenceState.toString());
            contentValuesList.add(toContentValues(geofenceState));
        }
        // All states go in one bulkInsert call through the content URI. Each row still obeys the
        // id replace rule, so repeated ids in one list leave a single row.
        VymoApplication.getSdkInstance().bulkInsert(getContentUri(), contentValuesList.toArray(
                        new ContentValues[contentValuesList.size()])
        );
    }

    public void storeGeofenceState(GeofenceStateV2 geofenceState) {
        Log.e("BBLS_GeofenceStateTable", "storeGeofenceState: " + geofenceState.toString());
        // Returns at once; the write happens later on the disk I/O executor.
        AppExecutors.getInstance().diskIO().execute(() -> insertGeofence(geofenceState));
    }

    public void storeGeofenceStates(List<GeofenceStateV2> geofenceStateList) {
        Log.e("BBLS_GeofenceStateTable", "storeGeofenceStates called");
        // The list is read later on the disk I/O thread, so the caller should not change it after
        // this call.
        AppExecutors.getInstance().diskIO().execute(() -> insertGeofences(geofenceStateList));
    }

    private void resetGeofenceStates(List<String> geofenceState) {
        // Builds id IN (?, ...) the same way as getGeofencesByIds. The only caller shown schedules
        // this only for a list it judges non-empty, so the clause gets its closing parenthesis.
        StringBuilder where = new StringBuilder("id IN (");
        String[] whereArgs = new String[geofenceState.size()];

        for (int i = 0; i < geofenceState.size(); i++) {
            Log.e("BBLS_GeofenceStateTable", "updateGeofenceState: " + geofenceState.get(i));
            where.append("?");
            if (i < geofenceState.size() - 1) {
                where.append(", ");
            } else {
                where.append(")");
            }
            whereArgs[i] = geofenceState.get(i);
        }


        // Only the state column changes, to NONE. Timestamps and location text stay, so reset rows
        // drop out of getEnteredGeofences but still appear in getGeofencesByIds and
        // getGeofencesForDay.
        ContentValues contentValues = new ContentValues();
        contentValues.put("state",
                GeofenceStateV2.STATE.NONE.toString());
        Log.e("BBLS_GeofenceStateTable", "selection: " + where.toString());
        Log.e("BBLS_GeofenceStateTable", "selectionArgs: " + Arrays.toString(whereArgs));

        VymoApplication.getSdkInstance().update(TABLE_NAME, contentValues, where.toString(), whereArgs);
    }

    /**
     * Resets the state of the geofences with the given ids to NONE
     */
    public void updateGeofenceStates(List<String> geofenceState) {
        if (geofenceState == null) {
            Log.e("BBLS_GeofenceStateTable",
                    "updateGeofenceState called, geofenceState.size = NULL");
        } else {
            Log.e("BBLS_GeofenceStateTable", "updateGeofenceState called, geofenceState.size = "
                    + geofenceState.size());
        }
        // The reset is scheduled only when Util.isListEmpty reports the list as non-empty, and it
        // then runs on the disk I/O executor.
        if (!Util.isListEmpty(geofenceState)) {
            AppExecutors.getInstance().diskIO().execute(() -> resetGeofenceStates(geofenceState));
        }
    }

}
