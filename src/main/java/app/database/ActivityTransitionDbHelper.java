package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import app.db.vymo.ColumnDefinition;
import app.db.vymo.TableRegistry;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.AppExecutors;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.location.VymoActivityTransition;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity transitions (walking, driving, still) that visit detection reads back, kept for
 * thirty days.
 */
public class ActivityTransitionDbHelper extends BaseTable {
  private static final String TAG = "ActivityTransitionTable";
  private static final String TABLE_NAME = "activity_transitions";
  private static final int RETENTION_DAYS = 30;
  private static ActivityTransitionDbHelper instance = null;

  public static ActivityTransitionDbHelper getInstance() {
    if (null != instance) {
      return instance;
    }
    instance = new ActivityTransitionDbHelper();
    return instance;
  }

  @Override
  public Map<String, ColumnDefinition> getColumns() {
    Map<String, ColumnDefinition> columns = new LinkedHashMap<>();
    columns.put("_id", new ColumnDefinition("_id", " INTEGER", " PRIMARY KEY, "));
    columns.put("date", new ColumnDefinition("date", " INTEGER", ", "));
    columns.put("transition", new ColumnDefinition("transition", " TEXT", ""));
    return columns;
  }

  @Override
  public int getVersion() {
    return 11;
  }

  @Override
  public String getTableName() {
    return TABLE_NAME;
  }

  @Override
  public int getRowCount() {
    return VymoApplication.getSdkInstance().getRowCount(getTableName());
  }

  public void register() {
    TableRegistry.registerTable(getInstance());
  }

  /**
   * Runs on the disk IO executor, so rows may not be written yet when this returns.
   */
  public void storeTransitions(List<VymoActivityTransition> transitions) {
    final List<VymoActivityTransition> copy = new ArrayList<>(transitions);
    AppExecutors.getInstance().diskIO().execute(() -> insertTransitions(copy));
  }

  private void insertTransitions(List<VymoActivityTransition> transitions) {
    for (VymoActivityTransition transition : transitions) {
      if (transition == null) {
        continue;
      }
      ContentValues values = new ContentValues();
      values.put("date", transition.getActivityTime());
      values.put("transition", Gson.getInstance().toJson(transition));
      VymoApplication.getSdkInstance().insert(TABLE_NAME, null, values);
    }
  }

  /**
   * Transitions strictly after the time, oldest first.
   */
  public ArrayList<VymoActivityTransition> getTransitionsAfter(long timeStamp) {
    return query("date > ?", new String[]{String.valueOf(timeStamp)});
  }

  /**
   * Transitions of the local day that holds the date, oldest first.
   */
  public ArrayList<VymoActivityTransition> getTransitionsForDay(long date) {
    Calendar fromDate = new GregorianCalendar();
    fromDate.setTime(new Date(date));
    fromDate.set(Calendar.HOUR_OF_DAY, 0);
    fromDate.set(Calendar.MINUTE, 0);
    fromDate.set(Calendar.SECOND, 0);
    fromDate.set(Calendar.MILLISECOND, 0);
    Calendar toDate = (Calendar) fromDate.clone();
    toDate.add(Calendar.DAY_OF_YEAR, 1);
    return query("date >= ? AND date < ?", new String[]{String.valueOf(fromDate.getTimeInMillis()),
      String.valueOf(toDate.getTimeInMillis())});
  }

  /**
   * Drops transitions older than the retention period.
   */
  public int deleteOldEntries() {
    Calendar cal = Calendar.getInstance();
    cal.add(Calendar.DAY_OF_YEAR, -RETENTION_DAYS);
    return VymoApplication.getSdkInstance().delete(TABLE_NAME, "date < ?",
      new String[]{String.valueOf(cal.getTimeInMillis())});
  }

  private ArrayList<VymoActivityTransition> query(String selection, String[] selectionArgs) {
    ArrayList<VymoActivityTransition> list = new ArrayList<>();
    Cursor cursor = VymoApplication.getSdkInstance()
      .query(TABLE_NAME, new String[]{"_id", "date", "transition"}, selection, selectionArgs, "date ASC", null);
    if (cursor != null) {
      cursor.moveToFirst();
      while (!cursor.isAfterLast()) {
        try {
          VymoActivityTransition transition = Gson.getInstance().fromJson(
            cursor.getString(cursor.getColumnIndex("transition")), VymoActivityTransition.class);
          if (transition != null) {
            list.add(transition);
          }
        } catch (RuntimeException e) {
          Log.e(TAG, "unreadable transition: " + e.getMessage());
        }
        cursor.moveToNext();
      }
      cursor.close();
    }
    return list;
  }
}
