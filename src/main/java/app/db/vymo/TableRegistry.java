/*
 * Collects table definitions at startup. Each registered table adds a CREATE TABLE statement under
 * its name, a route code mapped to that name, a UriMatcher path under the content authority and an
 * entry in the table list. DatabaseHelper runs the stored statements on create and upgrade and
 * walks the list in clearAll, so registration must finish before the database is first opened.
 * Registering the same name or route code twice throws IllegalArgumentException.
 */
package app.db.vymo;

import android.content.UriMatcher;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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

public class TableRegistry {

  public static final Uri CONTENT_URI = Uri.parse("content://in.lansavik.android.base");

  public static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
  public static Map<Integer, String> routeTables = new ConcurrentHashMap<>();
  public static Map<String, String> tableSchemas = new ConcurrentHashMap<>();
  public static List<BaseTable> tables = new ArrayList<BaseTable>();

  /**
   * Column name, type and constraints are appended with nothing between them, so any spaces and
   * commas must already be part of the stored strings. Columns appear in the map's iteration
   * order.
   */
  private static String buildCreateTableSql(String tableName, Map<String, ColumnDefinition> map) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("CREATE TABLE IF NOT EXISTS " + tableName + " (");
    for(Map.Entry entry : map.entrySet()) {
      if(entry != null && entry.getKey() != null && entry.getValue() != null)
        stringBuilder.append(entry.getKey() + ((ColumnDefinition)entry.getValue()).getType() + ((ColumnDefinition)entry.getValue()).getConstraints());
    }
    stringBuilder.append(" )");
    return stringBuilder.toString();
  }

  public static void registerTable(BaseTable table) {
    if (tableSchemas.containsKey(table.getTableName())) {
      throw new IllegalArgumentException("Table name already registered: table name = " +  table.getTableName());
    }
    tableSchemas.put(table.getTableName(), buildCreateTableSql(table.getTableName(), table.getColumns()));

    if (routeTables.containsKey(table.getVersion())) {
      throw new IllegalArgumentException("Route ID already registered: routID = " + table.getVersion() + ", table = " + routeTables.get(table.getVersion()));
    }

    routeTables.put(table.getVersion(), table.getTableName());
    uriMatcher.addURI("in.lansavik.android.base", table.getTableName(), table.getVersion());
    tables.add(table);
  }

  public static void resetTables() {
    EventsTable.getInstance().register();
    SecondaryCacheStore.getInstance().register();
    CacheStore.getInstance().register();
    LocalStore.getInstance().register();
    PhoneCallTable.getInstance().registerTable();
    DraftTable.getInstance().registerTable();
    LocationsTable.getInstance().register();
    ActivityTransitionDbHelper.getInstance().register();
    VisitTable.getInstance().clearTable();
    GeofenceStateTable.getInstance().register();
    PersistentTable.getInstance().register();
  }
}
