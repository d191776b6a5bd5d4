/*
 * Opens and upgrades one SQLCipher-encrypted database whose tables come from TableRegistry, and
 * offers two families of data calls. Table-name methods open the database with the key from
 * DataController.getOrCreateSqlCipherKey() and call SQLCipher directly. Uri methods go through the
 * app's ContentResolver instead. onCreate and onUpgrade both run every stored schema statement, so
 * TableRegistry must be filled before the database is first opened. Callers reach the shared
 * helper through getInstance(), and close() discards it so that the next getInstance() builds a
 * new one.
 */
package app.db.vymo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.CrashManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import app.database.ActivityTransitionDbHelper;
import app.database.BaseTable;
import app.database.CacheStore;
import app.database.DraftTable;
import app.database.EventsTable;
import app.database.GeofenceStateTable;
import app.database.LocalStore;
import app.database.LocationsTable;
import app.database.PersistentTable;
import app.database.PhoneCallTable;
import app.database.SecondaryCacheStore;
import app.database.VisitTable;

import app.config.DataController;
import calls.PhoneCallCursorMapper;

public class DatabaseHelper extends SQLiteOpenHelper {
  /**
   * Raising this number makes the next open call onUpgrade with the stored version as oldVersion,
   * so the switch there needs a matching step.
   */
  private static final int DATABASE_VERSION = 21;
  private static final String DATABASE_NAME = "vymo_v2.db";
  private static final String LOG_TAG = "DatabaseHelper";
  /**
   * Set by getInstance() and cleared by close().
   */
  private static DatabaseHelper instance;

  private DatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  /**
   * Runs each stored statement and skips entries whose key or value is null. The statements built
   * by TableRegistry use IF NOT EXISTS, so running this again on upgrade only adds tables that are
   * missing.
   */
  private void createTables(SQLiteDatabase sqLiteDatabase) {
    for(Map.Entry<String, String> entry : TableRegistry.tableSchemas.entrySet()){
      if(entry != null && entry.getKey() != null && entry.getValue() != null)
        sqLiteDatabase.execSQL(entry.getValue());
    }
  }

  private void dropTable(SQLiteDatabase db, String tableName) {
    db.execSQL("DROP TABLE IF EXISTS " + tableName);
  }

  /**
   * Runs the statements in list order. When one fails with SQLiteException, it is logged together
   * with both versions and the loop moves on to the next, so a single failing ALTER does not stop
   * the rest of the upgrade step.
   */
  private void executeStatements(
    SQLiteDatabase sqLiteDatabase, ArrayList<String> sqlStatementList, int oldVersion, int newVersion) {
    for (String sqlStatement : sqlStatementList) {
      try {
        sqLiteDatabase.execSQL(sqlStatement);
      } catch (SQLiteException sqLiteException) {
        String sqlEntry = "SQL Statement : " + sqlStatement + "\n";
        String oldVersionEntry = "OLD Version : " + oldVersion + "\n";
        String newVersionEntry = "New Version : " + newVersion + "\n";
        Log.e(LOG_TAG, "SQLiteException while executing the SQL Statement.\n" + sqlEntry + oldVersionEntry + newVersionEntry);
      }
    }
  }

  public static int getDatabaseVersion() {
    return DATABASE_VERSION;
  }

  /**
   * Lazily builds the shared helper on the application context. The method is synchronized so that
   * concurrent first callers all get the same instance.
   */
  public static synchronized DatabaseHelper getInstance() {
    if (instance == null) {
      instance = new DatabaseHelper(VymoApplication.getAppContext());
    }
    return instance;
  }

  /**
   * Each call asks DataController for the key and opens the database through the shared helper.
   * The first successful open runs onCreate or onUpgrade.
   */
  private static SQLiteDatabase openEncryptedWritable() {
    return getInstance().getWritableDatabase(DataController.getOrCreateSqlCipherKey());
  }

  /**
   * Used by most table-name methods below, and opens the database in the same way as
   * openEncryptedWritable.
   */
  private static SQLiteDatabase openEncrypted() {
    return getInstance().getWritableDatabase(DataController.getOrCreateSqlCipherKey());
  }

  /**
   * Applied when upgrading from version 10 or earlier. Existing phone call rows get version_number
   * 0 from the column default.
   */
  private void addIsdAndVersionColumns(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    ArrayList<String> columnAddingStmts = new ArrayList<>(Arrays.asList(
            "ALTER TABLE " + PhoneCallTable.getInstance().getTableName() + " ADD COLUMN isd_code TEXT",
            "ALTER TABLE " + PhoneCallTable.getInstance().getTableName() + " ADD COLUMN lead_profiles TEXT",
            "ALTER TABLE " + PhoneCallTable.getInstance().getTableName() + " ADD COLUMN version_number TEXT DEFAULT 0"
    ));
    executeStatements(sqLiteDatabase, columnAddingStmts, oldVersion, newVersion);
  }

  /**
   * Applied when upgrading from version 15 or earlier.
   */
  private void addActivityNameColumn(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    ArrayList<String> columnAddingStmts = new ArrayList<>(Arrays.asList(
            "ALTER TABLE " + DraftTable.getInstance().getTableName() + " ADD COLUMN activity_name TEXT"
    ));
    executeStatements(sqLiteDatabase, columnAddingStmts, oldVersion, newVersion);
  }

  /**
   * Applied when upgrading from version 14 or earlier.
   */
  private void addMultipartColumnToPrimaryTable(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    ArrayList<String> columnAddingStmts = new ArrayList<>(Arrays.asList(
            "ALTER TABLE " + CacheStore.getInstance().getTableName() + " ADD COLUMN multipart TEXT"
    ));
    executeStatements(sqLiteDatabase, columnAddingStmts, oldVersion, newVersion);
  }

  /**
   * Applied when upgrading from version 13 or earlier.
   */
  private void addMultipartColumnToSecondaryTable(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    ArrayList<String> columnAddingStmts = new ArrayList<>(Arrays.asList(
            "ALTER TABLE " + SecondaryCacheStore.getInstance().getTableName() + " ADD COLUMN multipart TEXT"
    ));
    executeStatements(sqLiteDatabase, columnAddingStmts, oldVersion, newVersion);
  }

  /**
   * The provider registered for the uri's authority does the writing, and its count is returned
   * unchanged.
   */
  public int bulkInsert(final Uri uri, final ContentValues[] values) {
    int numRowsUpdated = VymoApplication.getAppContext().getContentResolver().bulkInsert(uri, values);
    Log.d(LOG_TAG, "Updated data, Num of rows updated : " + numRowsUpdated);
    return numRowsUpdated;
  }

  /**
   * Walks every registered table and decides by table name, ignoring case. Events, drafts,
   * locations and activity transitions are skipped. Visits are not deleted but marked synced
   * asynchronously. Geofence state, persistent and local store rows are kept. Every other table
   * loses all of its rows.
   */
  public void clearAll() {
    List<BaseTable> tableList = TableRegistry.tables;
    for (BaseTable table : tableList) {

      if (EventsTable.getInstance().getTableName().equalsIgnoreCase(table.getTableName())
        || DraftTable.getInstance().getTableName().equalsIgnoreCase(table.getTableName())
        || LocationsTable.getInstance().getTableName().equalsIgnoreCase(table.getTableName())
        || ActivityTransitionDbHelper.getInstance().getTableName().equalsIgnoreCase(table.getTableName()))
        continue;

      if (VisitTable.getInstance().getTableName().equalsIgnoreCase(table.getTableName()))
        VisitTable.getInstance().markAllSyncedAsync();
      else if (GeofenceStateTable.getInstance().getTableName().equalsIgnoreCase(table.getTableName())
        || PersistentTable.getInstance().getTableName().equalsIgnoreCase(table.getTableName())
        || LocalStore.getInstance().getTableName().equalsIgnoreCase(table.getTableName())) {
        // These tables keep their data.
      } else {
        table.deleteAll();
      }

    }
  }

  /**
   * Closes the open database and then drops the shared reference. instance is set to null before
   * helper.close(), so when helper is this object the nested close() finds null and stops. The
   * next getInstance() creates a fresh helper.
   */
  @Override
  public synchronized void close() {
    super.close();
    if (instance != null) {
      DatabaseHelper helper = instance;
      instance = null;
      helper.close();
    }
  }

  public int delete(String table, String whereClause, String[] whereArgs) {
    return openEncrypted().delete(table, whereClause, whereArgs);
  }

  /**
   * Returns the new row id, or -1 if SQLCipher could not insert the row.
   */
  public long insert(String table,
                     String nullColumnHack,
                     ContentValues values) {
    return openEncrypted().insert(table, null, values);
  }

  /**
   * A null where clause removes every row. Errors are handled by deleteWithLogging, so a result of
   * -1 means the delete threw.
   */
  public int deleteAll(String table) {
    return deleteWithLogging(table, null, null);
  }

  public int clearOfflineCache() {
    return deleteAll(CacheStore.getInstance().getTableName());
  }

  /**
   * Returns 0 if the cursor has no first row. The finally block closes the cursor even if reading
   * it throws.
   */
  public int getRowCount(String table) {
    Cursor cursor = openEncrypted().rawQuery("SELECT COUNT(*) FROM " + table, null);
    try {
      return cursor.moveToFirst() ? cursor.getInt(0) : 0;
    } finally {
      cursor.close();
    }
  }

  /**
   * Starts at -1 and keeps that value if delete throws. The exception is reported to Crashlytics
   * and logcat instead of being rethrown, so callers must check for -1.
   */
  public int deleteWithLogging(String table, String whereClause, String[] whereArgs) {
    int numRowsDeleted = -1;
    SQLiteDatabase db = openEncrypted();
    try {
      numRowsDeleted = db.delete(table, whereClause, whereArgs);
      Log.e(LOG_TAG, "Removing " + table + " data from DB.");
    } catch (Exception e) {
      FirebaseCrashlytics.getInstance().recordException(new Exception("Exception while deleting preferences data from DB, Exception : " + e.getMessage()));
      Log.e(LOG_TAG, "Exception while deleting preferences data from DB, Exception : " + e.getMessage());
    }
    return numRowsDeleted;
  }

  /**
   * Moves to the first row only when the provider returns a non-empty cursor. A null cursor is
   * handed back as is.
   */
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    Cursor cursor = VymoApplication.getAppContext().getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
    if (cursor != null && cursor.getCount() > 0 && !cursor.isAfterLast()) {
      cursor.moveToFirst();
    }
    return cursor;
  }

  /**
   * Unlike the Uri version, this moves to the first row on any non-null cursor. On an empty result
   * moveToFirst finds no row, so callers should check getCount() before reading.
   */
  public Cursor query(String table, String[] columns,
                              String selection, String[] selectionArgs, String orderBy, String limit) {
    Cursor cursor = openEncryptedWritable().query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
    if (cursor != null) {
      cursor.moveToFirst();
    }
    return cursor;
  }

  /**
   * Runs only when no database file exists under DATABASE_NAME, and builds every registered table.
   */
  @Override
  public void onCreate(SQLiteDatabase db) {
    Log.e("DatabaseHelper", "Creating ACME Tables.");
    createTables(db);
    Log.e("DatabaseHelper", "ACME Tables created successfully.");
  }

  /**
   * Creates any missing registered tables first, then applies version steps. Cases without a break
   * fall through, so each starting version runs every later step down to the next break. From 12,
   * for example, both caches get multipart, drafts get activity_name and PhoneCallCursorMapper is
   * told. From 15 only activity_name and the mapper call run. From 20 only the mapper call runs.
   * From 16 to 19 nothing runs beyond table creation.
   */
  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    Log.e("DatabaseHelper", "Updating ACME Tables.");
    CrashManager.setDBVersions(oldVersion, newVersion);
    createTables(sqLiteDatabase);
    switch (oldVersion) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
        // Versions 9 and earlier remove these legacy tables and then continue into the version 10
        // step.
        dropTable(sqLiteDatabase,  "cards");
        dropTable(sqLiteDatabase,  "backlogs");
        dropTable(sqLiteDatabase,  "calendar");
        dropTable(sqLiteDatabase,  "leads");
        dropTable(sqLiteDatabase,  "lead_list");
        dropTable(sqLiteDatabase,  "lead_details");
      case 10:
        addIsdAndVersionColumns(sqLiteDatabase, oldVersion, newVersion);
      case 11:
      case 12:
      case 13:
        addMultipartColumnToSecondaryTable(sqLiteDatabase, oldVersion, newVersion);
      case 14:
        addMultipartColumnToPrimaryTable(sqLiteDatabase, oldVersion, newVersion);
        addActivityNameColumn(sqLiteDatabase, oldVersion, newVersion);
        PhoneCallCursorMapper.onDatabaseUpgraded();
        break;
      case 15:
        addActivityNameColumn(sqLiteDatabase, oldVersion, newVersion);
        PhoneCallCursorMapper.onDatabaseUpgraded();
        break;
      case 20:
        PhoneCallCursorMapper.onDatabaseUpgraded();
        break;
    }
    Log.e("DatabaseHelper", "ACME Tables updated successfully.");
  }

  /**
   * Delegates to the provider behind the uri and logs how many rows it deleted.
   */
  public int delete(Uri url, String where, String[] selectionArgs) {
    int numRowsDeleted = VymoApplication.getAppContext().getContentResolver().delete(url, where, selectionArgs);
    Log.d(LOG_TAG, "Number of rows deleted : " + numRowsDeleted);
    return numRowsDeleted;
  }

  public Uri insert(Uri url, ContentValues values) {
    return VymoApplication.getAppContext().getContentResolver().insert(url, values);
  }

  public int update(Uri uri, ContentValues values, String where,
                           String[] selectionArgs) {
    int rowUpdated = VymoApplication.getAppContext().getContentResolver().update(uri, values, where, selectionArgs);
    Log.d(LOG_TAG, "Row updated : " + rowUpdated);
    return rowUpdated;
  }

  /**
   * Returns the number of rows SQLCipher changed.
   */
  public int update(String table,
                    ContentValues values,
                    String whereClause, String[] whereArgs) {
    return openEncrypted().update(table, values, whereClause, whereArgs);
  }

}
