/*
 * Holds one column's name, SQL type and constraint text; TableRegistry reads the type and
 * constraints when it builds a CREATE TABLE statement.
 */
package app.db.vymo;

public class ColumnDefinition {
  private String columnName;
  private String columnType;
  private String constraints;

  private ColumnDefinition() {}

  public ColumnDefinition(String name, String type, String constraints) {
    this.columnName = name;
    this.columnType = type;
    this.constraints = constraints;
  }

  public String getConstraints() {
    return constraints;
  }

  public String getType() {
    return columnType;
  }
}
