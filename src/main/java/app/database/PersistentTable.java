package app.database;

import app.db.vymo.ColumnDefinition;
import app.db.vymo.DatabaseHelper;
import app.db.vymo.TableRegistry;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Key-value rows that DatabaseHelper.clearAll leaves in place.
 */
public class PersistentTable extends BaseTable {
  private static final String TABLE_NAME = "persistent_store";
  private static PersistentTable instance;

  private PersistentTable() {
  }

  public static synchronized PersistentTable getInstance() {
    if (instance == null) {
      instance = new PersistentTable();
    }
    return instance;
  }

  @Override
  public Map<String, ColumnDefinition> getColumns() {
    Map<String, ColumnDefinition> columns = new LinkedHashMap<>();
    columns.put("_id", new ColumnDefinition("_id", " INTEGER", " PRIMARY KEY AUTOINCREMENT, "));
    columns.put("item_key", new ColumnDefinition("item_key", " TEXT", " UNIQUE, "));
    columns.put("item_value", new ColumnDefinition("item_value", " TEXT", ""));
    return columns;
  }

  @Override
  public int getVersion() {
    return 8;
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
