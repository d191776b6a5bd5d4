/*
 * Abstract base for table definitions: subclasses supply name, columns, version and row count,
 * while deleteAll clears the named table through the shared database helper.
 */
package app.database;

import android.provider.BaseColumns;

import app.db.vymo.ColumnDefinition;
import app.db.vymo.DatabaseHelper;

import java.util.Map;

public abstract class BaseTable implements BaseColumns {
  public abstract Map<String, ColumnDefinition> getColumns();

  public abstract int getVersion();

  public abstract String getTableName();

  public abstract int getRowCount();

  public int deleteAll() {
    return DatabaseHelper.getInstance().deleteAll(getTableName());
  }
}
