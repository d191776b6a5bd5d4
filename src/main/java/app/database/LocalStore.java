package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import app.db.vymo.ColumnDefinition;
import app.db.vymo.DatabaseHelper;
import app.db.vymo.TableRegistry;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Pending items kept on the device: one row per item id with the item's type and its JSON.
 */
public class LocalStore extends BaseTable {
  private static final String TABLE_NAME = "pending_items";
  private static LocalStore instance;

  private LocalStore() {
  }

  public static synchronized LocalStore getInstance() {
    if (instance == null) {
      instance = new LocalStore();
    }
    return instance;
  }

  @Override
  public Map<String, ColumnDefinition> getColumns() {
    Map<String, ColumnDefinition> columns = new LinkedHashMap<>();
    columns.put("_id", new ColumnDefinition("_id", " INTEGER", " PRIMARY KEY AUTOINCREMENT, "));
    columns.put("item_id", new ColumnDefinition("item_id", " TEXT", " UNIQUE, "));
    columns.put("item_type", new ColumnDefinition("item_type", " TEXT", ", "));
    columns.put("item_class", new ColumnDefinition("item_class", " TEXT", ", "));
    columns.put("sync_attempts", new ColumnDefinition("sync_attempts", " INTEGER", " DEFAULT 0, "));
    columns.put("syncing", new ColumnDefinition("syncing", " INTEGER", " DEFAULT 0, "));
    columns.put("item_data", new ColumnDefinition("item_data", " TEXT", ""));
    return columns;
  }

  @Override
  public int getVersion() {
    return 4;
  }

  @Override
  public String getTableName() {
    return TABLE_NAME;
  }

  @Override
  public int getRowCount() {
    return DatabaseHelper.getInstance().getRowCount(TABLE_NAME);
  }

  public void register() {
    TableRegistry.registerTable(getInstance());
  }

  /**
   * Item id to (type, JSON), in the order stored.
   */
  public Map<String, Pair<String, String>> getStoredItems() {
    Map<String, Pair<String, String>> items = new LinkedHashMap<>();
    Cursor cursor = DatabaseHelper.getInstance().query(TABLE_NAME,
        new String[]{"item_id", "item_type", "item_data"}, null, null, "_id", null);
    if (cursor == null) {
      return items;
    }
    try {
      while (cursor.getCount() > 0 && !cursor.isAfterLast()) {
        items.put(cursor.getString(0), new Pair<>(cursor.getString(1), cursor.getString(2)));
        cursor.moveToNext();
      }
    } finally {
      cursor.close();
    }
    return items;
  }

  public long insertItem(String id, String data, String type, String className, int syncAttempts,
      boolean syncing) {
    return DatabaseHelper.getInstance().insert(TABLE_NAME, null,
        toContentValues(id, data, type, className, syncAttempts, syncing));
  }

  /**
   * Rewrites the stored item, adding it when it is not stored yet.
   */
  public long updateItem(String id, String data, String type, String className, int syncAttempts,
      boolean syncing) {
    ContentValues values = toContentValues(id, data, type, className, syncAttempts, syncing);
    int updated = DatabaseHelper.getInstance().update(TABLE_NAME, values, "item_id = ?", new String[]{id});
    return updated > 0 ? updated : DatabaseHelper.getInstance().insert(TABLE_NAME, null, values);
  }

  private ContentValues toContentValues(String id, String data, String type, String className,
      int syncAttempts, boolean syncing) {
    ContentValues values = new ContentValues();
    values.put("item_id", id);
    values.put("item_data", data);
    values.put("item_type", type);
    values.put("item_class", className);
    values.put("sync_attempts", syncAttempts);
    values.put("syncing", syncing ? 1 : 0);
    return values;
  }

  public int deleteItem(String id) {
    return DatabaseHelper.getInstance().delete(TABLE_NAME, "item_id = ?", new String[]{id});
  }

  public int clearAll() {
    return deleteAll();
  }
}
