/*
 * Persists phone calls linked to lead profiles in the atc_v2 table and reads them back as
 * PhoneCallV2 objects. saveOrMerge is the write entry point. A call matched to a single lead is
 * merged into an existing row with the same lead code and call type: the row's call count goes up,
 * and its time, duration and event id are replaced. Any other call becomes a new row.
 * toContentValues and readCall are the two halves of the row mapping, and version_number decides
 * whether profiles are read from the old single-profile column or the list column. findAllLegacy
 * reads the older atc table and tolerates its absence.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import calls.PhoneCallCursorMapper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.config.DataController;

import app.db.vymo.ColumnDefinition;
import app.db.vymo.DatabaseHelper;
import app.db.vymo.TableRegistry;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.leadprofile.LeadProfile;
import in.lansavik.android.core.models.leadprofile.LeadProfiles;
import in.lansavik.android.core.models.phone.PhoneCallV2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteException;

public class PhoneCallTable extends BaseTable {
  private final int version = 3;
  private static PhoneCallTable instance;

  private PhoneCallTable() {
  }

  public static PhoneCallTable getInstance() {
    if (instance != null) {
      return instance;
    } else {
      instance = new PhoneCallTable();
      return instance;
    }
  }

  /**
   * Requires a lead profile list that is non-null with at least one result, since size() and
   * get(0) are called on it. Example: a row for lead L with type 3 holds number_of_calls 2. A new
   * type-3 call for L updates that row to 3, copies over duration, time and event id, and returns
   * the input call carrying that row's id. With no such row, the call is inserted with count 1.
   */
  public static PhoneCallV2 saveOrMerge(PhoneCallV2 phoneCall) {
    // Calls matching several leads are always stored as a new row.
    if (phoneCall.getLeadProfileList().getResults().size() > 1) {
      phoneCall.setNumberOfMissedCall(1);
      phoneCall.setId(String.valueOf(PhoneCallTable.getInstance().insert(phoneCall)));
    } else {
      PhoneCallV2 leadPhone = null;
      LeadProfile leadProfile = phoneCall.getLeadProfileList().getResults().get(0);
      if (leadProfile.getCode() != null && ("" + phoneCall.getType()) != null) {
        leadPhone = PhoneCallTable.getInstance()
            .findOne(
                "lead_code = ? AND call_type = ?",
                new String[]{leadProfile.getCode(), "" + phoneCall.getType()});
      }
      if (leadPhone != null) {
        Log.e("AtcTable", "updating lead");
        // The stored row keeps its own number and profiles. Only count, duration, time and event
        // id change, because those are the only columns update writes.
        leadPhone.setNumberOfMissedCall(leadPhone.getNumberOfMissedCall() + 1);
        leadPhone.setDuration(phoneCall.getDuration());
        leadPhone.setDateMillisecond(phoneCall.getDateMillisecond());
        leadPhone.setEventId(phoneCall.getEventId());
        // The input call takes the merged row's id, so the caller gets back the id of the row that
        // now holds this call.
        phoneCall.setId(String.valueOf(leadPhone.getId()));
        PhoneCallTable.getInstance().update(leadPhone);
      } else {
        phoneCall.setNumberOfMissedCall(1);
        // insert returns the new row's id as a long, and it becomes the call's string id.
        phoneCall.setId(String.valueOf(PhoneCallTable.getInstance().insert(phoneCall)));
      }
    }
    return phoneCall;
  }

  @Override
  public Map<String, ColumnDefinition> getColumns() {
    // Columns stay in insertion order, with ", " after each definition except the last. _id is
    // INTEGER PRIMARY KEY, which in SQLite makes it an alias of the rowid, so new rows get an id
    // without one being written.
    Map<String, ColumnDefinition> columns = new LinkedHashMap<>();
    columns.put(
        "_id",
        new ColumnDefinition("_id", " INTEGER", " PRIMARY KEY, "));
    columns.put(
        "lead_code",
        new ColumnDefinition("lead_code", " TEXT", ", "));
    columns.put(
        "normalised_phone_number",
        new ColumnDefinition("normalised_phone_number", " TEXT", ", "));
    columns.put(
        "lead_profile",
        new ColumnDefinition("lead_profile", " TEXT", ", "));
    columns.put(
        "lead_profiles",
        new ColumnDefinition("lead_profiles", " TEXT", ", "));
    columns.put(
        "phone_number",
        new ColumnDefinition("phone_number", " TEXT", ", "));
    // call_time is declared TEXT. toContentValues puts the long millisecond value, and readCall
    // parses the stored string back with Long.parseLong.
    columns.put(
        "call_time",
        new ColumnDefinition("call_time", " TEXT", ", "));
    columns.put(
        "event_id",
        new ColumnDefinition("event_id", " TEXT", ", "));
    columns.put(
        "call_duration",
        new ColumnDefinition("call_duration", " TEXT", ", "));
    columns.put(
        "call_type",
        new ColumnDefinition("call_type", " INTEGER", ", "));
    columns.put(
        "isd_code",
        new ColumnDefinition("isd_code", " TEXT", ", "));
    // version_number records the database version at write time. readCall uses it to choose
    // between lead_profile and lead_profiles.
    columns.put(
        "version_number",
        new ColumnDefinition("version_number", " INTEGER", ", "));
    columns.put(
        "number_of_calls",
        new ColumnDefinition("number_of_calls", " INTEGER", ""));
    return columns;
  }

  @Override
  public int getVersion() {
    return 5;
  }

  @Override
  public String getTableName() {
    return "atc_v2";
  }

  @Override
  public int getRowCount() {
    return VymoApplication.getSdkInstance().getRowCount((getTableName()));
  }

  /**
   * Builds one ContentValues per call that has at least one lead profile, keyed by the first
   * profile's code, and skips the rest. All rows are written in one bulkInsert through the content
   * URI. An empty input, or one where every call is skipped, passes an empty array.
   */
  public void insertAll(List<PhoneCallV2> phoneCalls) {
    List<ContentValues> contentValues = new ArrayList<>();
    for (PhoneCallV2 phoneCall : phoneCalls) {
      if (phoneCall.getLeadProfileList() != null && !Util.isListEmpty(
          phoneCall.getLeadProfileList().getResults())) {
        contentValues.add(
            toContentValues(
                phoneCall,
                phoneCall.getLeadProfileList().getResults().get(0).getCode()));
      }
    }
    VymoApplication.getSdkInstance().bulkInsert(getContentUri(), contentValues.toArray(new ContentValues[0]));
  }

  /**
   * type is the call_type value passed as a string, such as "3". A row is deleted only when both
   * the lead code and the type match.
   */
  public void deleteByLeadAndType(String leadCode, String type) {
    VymoApplication.getSdkInstance().delete(
        getTableName(),
        "lead_code = ? AND call_type = ?",
        new String[]{leadCode, type});
  }

  public void deleteById(String id) {
    VymoApplication.getSdkInstance().delete(
        getTableName(), "_id = ?", new String[]{id});
  }

  /**
   * Returns the first matching row in unspecified order, or null. Unlike findAll, it does not drop
   * rows whose parsed profile list is empty.
   */
  public PhoneCallV2 findOne(String selection, String[] selectionArgs) {
    Cursor cursor = VymoApplication.getSdkInstance().query(
        getTableName(),
        getColumnNames(),
        selection,
        selectionArgs,
        null,
        null);
    if (cursor != null) {
      try {
        if (cursor.getCount() > 0) {
          cursor.moveToFirst();
          return readCall(cursor);
        }
      } finally {
        cursor.close();
      }
    }
    return null;
  }

  /**
   * Returns all matching rows ordered by call_time descending. It keeps only calls whose parsed
   * profile list is non-null and non-empty. No match gives an empty list.
   */
  public List<PhoneCallV2> findAll(String selection, String[] selectionArgs) {
    Cursor cursor =
        VymoApplication.getSdkInstance().query(
            getTableName(),
            getColumnNames(),
            selection,
            selectionArgs,
            "call_time DESC",
            null);
    List<PhoneCallV2> calls = new ArrayList<>();
    if (cursor != null) {
      try {
        if (cursor.getCount() > 0) {
          cursor.moveToFirst();
          while (!cursor.isAfterLast()) {
            PhoneCallV2 call = readCall(cursor);
            if (call.getLeadProfileList() != null
                && call.getLeadProfileList().getResults() != null
                && !call.getLeadProfileList().getResults().isEmpty()) {
              calls.add(call);
            }
            cursor.moveToNext();
          }
        }
      } finally {
        cursor.close();
      }
    }
    return calls;
  }

  // Reads from the old "atc" table, which may no longer exist.
  public List<PhoneCallV2> findAllLegacy(String selection, String[] selectionArgs) {
    // The cursor is declared outside the try so that finally can close it whether or not the query
    // throws. Rows are mapped by PhoneCallCursorMapper rather than readCall, and the same profile
    // filter as findAll applies.
    Cursor cursor = null;
    List<PhoneCallV2> calls = new ArrayList<>();
    try {
      cursor =
          VymoApplication.getSdkInstance().query(
              "atc",
              getColumnNames(),
              selection,
              selectionArgs,
              "call_time DESC",
              null);
      if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          PhoneCallV2 call = PhoneCallCursorMapper.fromCursor(cursor);
          if (call.getLeadProfileList() != null
              && call.getLeadProfileList().getResults() != null
              && !call.getLeadProfileList().getResults().isEmpty()) {
            calls.add(call);
          }
          cursor.moveToNext();
        }
      }
    } catch (SQLiteException e) {
      // Every SQLiteException is caught, and the calls collected so far are returned. Only a "no
      // such table" message is logged and reported to Crashlytics; other errors pass without a
      // report.
      if (e.getMessage().contains("no such table")) {
        Log.d("AtcTable", "Table does not exist: " + e.getMessage());
        FirebaseCrashlytics.getInstance()
            .recordException(new Exception("ATC Old Table does not exist: " + e.getMessage()
                + " Client : " + DataController.getClientName()
                + " Name : " + DataController.getStrippedGoalsText()
                + " Email : " + DataController.getStrippedCachedText()));
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return calls;
  }

  /**
   * Projection shared by every query here, including the legacy atc query, so that table is read
   * with these same column names.
   */
  public String[] getColumnNames() {
    return new String[]{
        "_id",
        "lead_code",
        "lead_profile",
        "normalised_phone_number",
        "call_type",
        "number_of_calls",
        "call_duration",
        "call_time",
        "event_id",
        "phone_number",
        "lead_profiles",
        "isd_code",
        "version_number"
    };
  }

  /**
   * The base content URI plus "atc_v2". Within this class only insertAll uses it; the other
   * operations address the table by name.
   */
  public Uri getContentUri() {
    return TableRegistry
        .CONTENT_URI
        .buildUpon()
        .appendPath(getTableName())
        .build();
  }

  /**
   * Uses the first lead profile's code as lead_code, so the list must hold at least one profile.
   * Returns the id reported by the SDK insert.
   */
  public long insert(PhoneCallV2 phoneCall) {
    LeadProfile leadProfile = phoneCall.getLeadProfileList().getResults().get(0);
    ContentValues contentValues = toContentValues(phoneCall, leadProfile.getCode());
    return VymoApplication.getSdkInstance().insert(getTableName(), null, contentValues);
  }

  public void registerTable() {
    // Registers the shared instance. Only getInstance constructs one, so it is this same object.
    TableRegistry.registerTable(getInstance());
  }

  /**
   * Updates the row matching _id, writing only event id, call count, duration and call time. Lead
   * code, number, profiles and version_number stay as first written, so a row written before
   * version 5 keeps being read through the single-profile path.
   */
  public long update(PhoneCallV2 leadPhone) {
    ContentValues contentValues = new ContentValues();
    Log.d("ATG", "lead call not null updating");
    String where = "_id = ?";
    String[] whereArgs = {leadPhone.getId()};
    contentValues.put("event_id", leadPhone.getEventId());
    contentValues.put(
        "number_of_calls", leadPhone.getNumberOfMissedCall());
    contentValues.put("call_duration", leadPhone.getDuration());
    contentValues.put("call_time", leadPhone.getDateMillisecond());
    return VymoApplication.getSdkInstance().update(getTableName(), contentValues, where, whereArgs);
  }

  /**
   * Writes every column except _id, which SQLite assigns, and lead_profile, since new rows store
   * the whole profile list as JSON in lead_profiles. isd_code is stored as "+" followed by the
   * call's code, so code 44 becomes "+44". version_number gets the current database version.
   */
  private ContentValues toContentValues(PhoneCallV2 phoneCall, String leadCode) {
    ContentValues contentValues = new ContentValues();
    Log.d("ATG", "lead call null inserting");
    contentValues.put("call_type", phoneCall.getType());
    contentValues.put("lead_code", leadCode);
    contentValues.put(
        "normalised_phone_number", phoneCall.getNormalisedNumber());
    contentValues.put(
        "lead_profiles", Gson.getInstance().toJson(phoneCall.getLeadProfileList()));
    contentValues.put(
        "number_of_calls", phoneCall.getNumberOfMissedCall());
    contentValues.put("call_duration", phoneCall.getDuration());
    contentValues.put("call_time", phoneCall.getDateMillisecond());
    contentValues.put("event_id", phoneCall.getEventId());
    contentValues.put("phone_number", phoneCall.getNumber());
    contentValues.put("isd_code", "+" + phoneCall.getIsdCode());
    contentValues.put("version_number", DatabaseHelper.getDatabaseVersion());
    return contentValues;
  }

  /**
   * Maps the current cursor row back to a PhoneCallV2. call_time must hold a numeric string,
   * because a null or non-numeric value makes Long.parseLong throw NumberFormatException. isd_code
   * is returned as stored, plus sign included.
   */
  private PhoneCallV2 readCall(Cursor cursor) {
    Log.d(
        "AtcTable",
        "type=" + "=" + cursor.getInt(cursor.getColumnIndex("call_type")));
    int count = cursor.getInt(cursor.getColumnIndex("number_of_calls"));
    PhoneCallV2 phoneCall = new PhoneCallV2();
    phoneCall.setNumberOfMissedCall(count);
    phoneCall.setId(cursor.getString(cursor.getColumnIndex("_id")));
    phoneCall.setType(cursor.getInt(cursor.getColumnIndex("call_type")));
    phoneCall.setDuration(cursor.getInt(cursor.getColumnIndex("call_duration")));
    phoneCall.setDateMillisecond(
        Long.parseLong(cursor.getString(cursor.getColumnIndex("call_time"))));
    phoneCall.setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
    phoneCall.setIsdCode(cursor.getString(cursor.getColumnIndex("isd_code")));
    phoneCall.setNumber(
        cursor.getString(cursor.getColumnIndex("phone_number")));
    phoneCall.setNormalisedNumber(
        cursor.getString(
            cursor.getColumnIndex("normalised_phone_number")));
    LeadProfiles profiles;
    // Rows written before version 5 hold a single profile in lead_profile.
    if (cursor.getInt(cursor.getColumnIndex("version_number")) < 5) {
      LeadProfile profile = Gson.getInstance().fromJson(
          cursor.getString(cursor.getColumnIndex("lead_profile")),
          LeadProfile.class);
      // The legacy path wraps the single parsed profile in a new LeadProfiles, so callers get a
      // LeadProfiles list from either path.
      LeadProfiles leadProfiles = new LeadProfiles();
      leadProfiles.getResults().add(profile);
      profiles = leadProfiles;
    } else {
      profiles = Gson.getInstance().fromJson(
          cursor.getString(cursor.getColumnIndex("lead_profiles")),
          LeadProfiles.class);
    }
    phoneCall.setLeadProfileList(profiles);
    return phoneCall;
  }
}
