package app.database;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.vymo.ColumnDefinition;
import app.db.vymo.DatabaseHelper;
import app.db.vymo.TableRegistry;
import in.lansavik.android.base.database.DataBaseException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Offline cache of server responses: one row per url, with the class name of the cached data as
 * its type.
 */
public class CacheStore extends BaseTable {
  private static final String TABLE_NAME = "offline_cache";
  private static CacheStore instance;

  private CacheStore() {
  }

  public static synchronized CacheStore getInstance() {
    if (instance == null) {
      instance = new CacheStore();
    }
    return instance;
  }

  @Override
  public Map<String, ColumnDefinition> getColumns() {
    Map<String, ColumnDefinition> columns = new LinkedHashMap<>();
    columns.put("_id", new ColumnDefinition("_id", " INTEGER", " PRIMARY KEY AUTOINCREMENT, "));
    columns.put("url", new ColumnDefinition("url", " TEXT", " UNIQUE, "));
    columns.put("type", new ColumnDefinition("type", " TEXT", ", "));
    columns.put("data", new ColumnDefinition("data", " TEXT", ", "));
    columns.put("multipart", new ColumnDefinition("multipart", " TEXT", ""));
    return columns;
  }

  @Override
  public int getVersion() {
    return 2;
  }

  @Override
  public String getTableName() {
    return TABLE_NAME;
  }

  @Override
  public int getRowCount() {
    return DatabaseHelper.getInstance().getRowCount(TABLE_NAME);
  }

  public int getCount() {
    return getRowCount();
  }

  public void register() {
    TableRegistry.registerTable(getInstance());
  }

  /**
   * Replaces any entry already cached for the url.
   */
  public void insert(String url, String type, String data) throws DataBaseException {
    ContentValues values = new ContentValues();
    values.put("url", url);
    values.put("type", type);
    values.put("data", data);
    try {
      DatabaseHelper.getInstance().delete(TABLE_NAME, "url = ?", new String[]{url});
      if (DatabaseHelper.getInstance().insert(TABLE_NAME, null, values) == -1) {
        throw new DataBaseException("Could not cache " + url);
      }
    } catch (RuntimeException e) {
      throw new DataBaseException("Could not cache " + url + ": " + e.getMessage());
    }
  }

  public int delete(String url) {
    return DatabaseHelper.getInstance().delete(TABLE_NAME, "url = ?", new String[]{url});
  }

  /**
   * Cached data of one type, keyed by url.
   */
  public ConcurrentHashMap<String, String> getCachedData(String type) {
    ConcurrentHashMap<String, String> entries = new ConcurrentHashMap<>();
    Cursor cursor = DatabaseHelper.getInstance().query(TABLE_NAME, new String[]{"url", "data"}, "type = ?",
        new String[]{type}, null, null);
    if (cursor == null) {
      return entries;
    }
    try {
      while (!cursor.isAfterLast() && cursor.getCount() > 0) {
        String url = cursor.getString(0);
        String data = cursor.getString(1);
        if (url != null && data != null) {
          entries.put(url, data);
        }
        cursor.moveToNext();
      }
    } finally {
      cursor.close();
    }
    return entries;
  }
}
