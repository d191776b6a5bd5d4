/*
 * Stores and queries drafts in the "drafts" table through the application's SDK instance, which
 * each call addresses by a content URI built from the registry base URI plus the table name. One
 * lazily created instance is shared. save turns eleven strings into ContentValues and inserts
 * them. The query methods run a selection, walk the cursor, turn each row into a Draft through
 * readDraft and close the cursor in a finally block. getColumns describes the schema for the
 * registry, getColumnNames lists the same eleven columns as the projection, and findByFilter turns
 * a PageLink into a selection for findWhere.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.db.vymo.ColumnDefinition;
import app.db.vymo.TableRegistry;

import app.drafts2.Draft;

import in.lansavik.android.base.application.VymoApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.pages.state.PageLink;

public class DraftTable extends BaseTable {
  private final int version = 11;
  /**
   * Ordering used by the list and lead queries. Rows come back descending by updated_at, so the
   * first row read is the one whose updated_at sorts highest.
   */
  private String sortOrder = "updated_at DESC";
  private static DraftTable instance;

  private DraftTable() {
  }

  /**
   * Maps each argument to its column. The parameters put activity before inputFieldValues, and
   * activity is stored under the key activity_name. A null argument is stored as SQL NULL.
   */
  private ContentValues toContentValues(
      String id,
      String createdAt,
      String updatedAt,
      String actionType,
      String leadCode,
      String startState,
      String nextState,
      String name,
      String activity,
      String inputFieldValues,
      String extras) {
    ContentValues contentValues = new ContentValues();
    contentValues.put("_id", id);
    contentValues.put("created_at", createdAt);
    contentValues.put("updated_at", updatedAt);
    contentValues.put("action_type", actionType);
    contentValues.put("lead_code", leadCode);
    contentValues.put("start_state", startState);
    contentValues.put("next_state", nextState);
    contentValues.put("name", name);
    contentValues.put("input_field_values", inputFieldValues);
    contentValues.put("extras", extras);
    contentValues.put("activity_name", activity);
    return contentValues;
  }

  /**
   * Returns the single shared instance and creates it on first use. The private constructor leaves
   * this as the only way to obtain one.
   */
  public static DraftTable getInstance() {
    if (instance != null) {
      return instance;
    } else {
      instance = new DraftTable();
      return instance;
    }
  }

  @Override
  public Map<String, ColumnDefinition> getColumns() {
    // A LinkedHashMap keeps the columns in the order they are put. Each definition's third part
    // ends in ", " except the last, whose suffix is empty, so the sequence ends without a trailing
    // separator.
    Map<String, ColumnDefinition> columns = new LinkedHashMap<>();
    // _id is TEXT with ON CONFLICT REPLACE. In SQLite this makes an insert with an existing id
    // replace the old row, which is how save overwrites a draft using only insert.
    columns.put("_id",
        new ColumnDefinition("_id", " TEXT",
            " PRIMARY KEY UNIQUE ON CONFLICT REPLACE, "));
    columns.put("created_at",
        new ColumnDefinition("created_at", " TEXT", ", "));
    columns.put("updated_at",
        new ColumnDefinition("updated_at", " TEXT", ", "));
    columns.put("action_type",
        new ColumnDefinition("action_type", " TEXT", ", "));
    columns.put("lead_code",
        new ColumnDefinition("lead_code", " TEXT", ", "));
    columns.put("start_state",
        new ColumnDefinition("start_state", " TEXT", ", "));
    columns.put("next_state",
        new ColumnDefinition("next_state", " TEXT", ", "));
    columns.put("name",
        new ColumnDefinition("name", " TEXT", ", "));
    columns.put("input_field_values",
        new ColumnDefinition("input_field_values", " TEXT", ", "));
    columns.put("extras",
        new ColumnDefinition("extras", " TEXT", ", "));
    columns.put("activity_name",
        new ColumnDefinition("activity_name", " TEXT", ""));
    return columns;
  }

  @Override
  public int getVersion() {
    return 6;
  }

  @Override
  public String getTableName() {
    return "drafts";
  }

  @Override
  public int getRowCount() {
    return VymoApplication.getSdkInstance().getRowCount((getTableName()));
  }

  /**
   * Deletes the row whose _id equals the given id. An unknown id deletes nothing.
   */
  public void deleteById(String id) {
    VymoApplication.getSdkInstance().delete(
        getContentUri(), "_id = ?", new String[]{id});
  }

  public List<Draft> getAll() {
    return findWhere(null, null);
  }

  /**
   * Counts rows by querying every column with no selection. A null cursor yields 0.
   */
  public int count() {
    Cursor cursor =
        VymoApplication.getSdkInstance().query(
            getContentUri(), getColumnNames(), null, null, null);
    int count = 0;
    if (cursor != null) {
      try {
        count = cursor.getCount();
      } finally {
        cursor.close();
      }
    }
    if (cursor != null) {
      cursor.close();
    }
    return count;
  }

  /**
   * Reads the row the cursor currently points at, so the caller must already have moved it onto a
   * row. Columns are looked up by name, so projection order does not matter, but all eleven must
   * be in the projection. Returns null when _id is null, and findWhere uses that to skip such
   * rows.
   */
  public Draft readDraft(Cursor cursor) {
    Draft draft = null;
    String id = cursor.getString(cursor.getColumnIndex("_id"));
    String createdAt = cursor.getString(cursor.getColumnIndex("created_at"));
    String updatedAt = cursor.getString(cursor.getColumnIndex("updated_at"));
    String actionType =
        cursor.getString(cursor.getColumnIndex("action_type"));
    String leadCode = cursor.getString(cursor.getColumnIndex("lead_code"));
    String startState =
        cursor.getString(cursor.getColumnIndex("start_state"));
    String nextState =
        cursor.getString(cursor.getColumnIndex("next_state"));
    String name = cursor.getString(cursor.getColumnIndex("name"));
    String inputFieldValues =
        cursor.getString(cursor.getColumnIndex("input_field_values"));
    String extras = cursor.getString(cursor.getColumnIndex("extras"));
    String activity =
        cursor.getString(cursor.getColumnIndex("activity_name"));

    if (id != null) {
      draft = new Draft(
          id,
          createdAt,
          updatedAt,
          actionType,
          leadCode,
          startState,
          nextState,
          name,
          activity,
          inputFieldValues,
          extras);
    }
    return draft;
  }

  /**
   * Returns the draft with this _id, or null when no row matches. The finally block closes the
   * cursor even on the early return.
   */
  public Draft findById(String id) {
    Cursor cursor =
        VymoApplication.getSdkInstance().query(
            getContentUri(),
            getColumnNames(),
            "_id = ?",
            new String[]{id},
            null);
    if (cursor != null) {
      try {
        if (cursor.getCount() > 0) {
          cursor.moveToFirst();
          return readDraft(cursor);
        }
      } finally {
        cursor.close();
      }
    }
    return null;
  }

  /**
   * With sortOrder applied, returns the draft for this lead whose updated_at sorts highest. Other
   * drafts for the same lead are ignored, and null is returned when none exist.
   */
  public Draft findByLeadCode(String leadCode) {
    Cursor cursor =
        VymoApplication.getSdkInstance().query(
            getContentUri(),
            getColumnNames(),
            "lead_code = ?",
            new String[]{leadCode},
            sortOrder);

    if (cursor != null) {
      try {
        if (cursor.getCount() > 0) {
          cursor.moveToFirst();
          return readDraft(cursor);
        }
      } finally {
        cursor.close();
      }
    }
    return null;
  }

  /**
   * Runs any selection with positional arguments in sortOrder and collects every row that has a
   * non-null _id. A null selection matches all rows. No match gives an empty list, never null.
   */
  public List<Draft> findWhere(String selection, String[] selectionArgs) {
    List<Draft> draftList = new ArrayList<>();
    Cursor cursor =
        VymoApplication.getSdkInstance().query(
            getContentUri(),
            getColumnNames(),
            selection,
            selectionArgs,
            sortOrder);
    if (cursor != null) {
      try {
        if (cursor.getCount() > 0) {
          cursor.moveToFirst();
          while (!cursor.isAfterLast()) {
            Draft draft = readDraft(cursor);
            if (draft != null) {
              draftList.add(draft);
            }
            cursor.moveToNext();
          }
        }
      } finally {
        cursor.close();
      }
    }
    return draftList;
  }

  /**
   * A null link, or a link that yields no clause, returns every draft. Otherwise up to three
   * conditions are built with their arguments in the same order as the placeholders.
   */
  public List<Draft> findByFilter(PageLink pageLink) {
    if (pageLink == null) {
      return getAll();
    }
    String selection = "";
    boolean hasSelection = false;
    List<String> selectionArgs = new ArrayList<>();
    if (pageLink.getUrl() != null) {
      hasSelection = true;
      // NOT applies only to the parenthesised pair. This keeps drafts at the given start state
      // whose action type is neither update_task nor add_task.
      selection = selection + "start_state = ? AND NOT ";
      selectionArgs.add(pageLink.getUrl());
      selection = selection + "(action_type = ? OR action_type = ?)";
      selectionArgs.add("update_task");
      selectionArgs.add("add_task");
    } else {
      // When there is no URL, an expanded link selects only update_task and add_task drafts, with
      // no start-state filter.
      if (pageLink.isExpanded()) {
        hasSelection = true;
        selection = selection + "(action_type = ? OR action_type = ?)";
        selectionArgs.add("update_task");
        selectionArgs.add("add_task");
      }
    }
    if (pageLink.getTitle() != null) {
      hasSelection = true;
      // AND is added only after an earlier clause, so a title on its own produces just "lead_code
      // = ?".
      if (!selection.isEmpty()) {
        selection = selection + " AND ";
      }
      selection = selection + "lead_code = ?";
      selectionArgs.add(pageLink.getTitle());
    }
    // A link with no URL, not expanded and with no title filters nothing.
    if (!hasSelection) {
      return getAll();
    }
    // Example: URL S and title L give "start_state = ? AND NOT (action_type = ? OR action_type =
    // ?) AND lead_code = ?" with arguments S, update_task, add_task, L.
    return findWhere(selection, selectionArgs.toArray(new String[0]));
  }

  /**
   * Projection used by every query here. It must include each column that readDraft reads by name.
   */
  public String[] getColumnNames() {
    return new String[]{
        "_id",
        "created_at",
        "updated_at",
        "action_type",
        "lead_code",
        "start_state",
        "next_state",
        "name",
        "input_field_values",
        "extras",
        "activity_name"};
  }

  /**
   * Works like findByLeadCode but excludes update_task and add_task drafts. It returns the first
   * remaining draft in sortOrder, or null.
   */
  public Draft findLeadDraft(String leadCode) {
    Cursor cursor =
        VymoApplication.getSdkInstance().query(getContentUri(), getColumnNames(),
            "lead_code = ? AND NOT (action_type = ? OR action_type = ?)", new String[]{leadCode,
                "update_task", "add_task"}, sortOrder);
    if (cursor != null) {
      try {
        if (cursor.getCount() > 0) {
          cursor.moveToFirst();
          return readDraft(cursor);
        }
      } finally {
        cursor.close();
      }
    }
    return null;
  }

  /**
   * Appends the table name to TableRegistry.CONTENT_URI as a path segment, giving base/drafts.
   * Every query, insert and delete in this class goes through this URI.
   */
  public Uri getContentUri() {
    return TableRegistry
        .CONTENT_URI
        .buildUpon()
        .appendPath(getTableName())
        .build();
  }

  /**
   * Registers the shared instance. Only getInstance constructs one, so it is this same object.
   */
  public void registerTable() {
    TableRegistry.registerTable(getInstance());
  }

  public void save(
      String id,
      String createdAt,
      String updatedAt,
      String actionType,
      String leadCode,
      String startState,
      String nextState,
      String name,
      String activity,
      String inputFieldValues,
      String extras) {
    // A null id skips the write with no error. Otherwise the row is inserted, and the REPLACE
    // clause on _id makes a repeated id overwrite the existing draft.
    if (id != null) {
      ContentValues contentValues = toContentValues(
          id,
          createdAt,
          updatedAt,
          actionType,
          leadCode,
          startState,
          nextState,
          name,
          activity,
          inputFieldValues,
          extras);
      VymoApplication.getSdkInstance().insert(getContentUri(), contentValues);
    }
  }
}
