package app.database;

import app.db.vymo.ColumnDefinition;
import app.db.vymo.DatabaseHelper;
import app.db.vymo.TableRegistry;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Second offline cache table, laid out as CacheStore.
 */
public class SecondaryCacheStore extends BaseTable {
  private static final String TABLE_NAME = "offline_cache_secondary";
  private static SecondaryCacheStore instance;

  private SecondaryCacheStore() {
  }

  public static synchronized SecondaryCacheStore getInstance() {
    if (instance == null) {
      instance = new SecondaryCacheStore();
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
    return 3;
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
}
