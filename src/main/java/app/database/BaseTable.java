package app.database;

import android.provider.BaseColumns;

import app.db.vymo.ColumnDefinition;

import java.util.Map;

/**
 * Contract every registered table fills: schema, version, table name and row count.
 */
public abstract class BaseTable implements BaseColumns {
  public abstract Map<String, ColumnDefinition> getColumns();

  public abstract int getVersion();

  public abstract String getTableName();

  public abstract int getRowCount();
}
