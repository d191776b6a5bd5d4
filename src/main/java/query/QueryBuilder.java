package query;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Builds the table and selection of one statement. Clauses given to where are joined with AND and
 * their arguments stay bound as parameters.
 */
public class QueryBuilder {
    private String table;
    private final StringBuilder selection = new StringBuilder();
    private final List<String> selectionArgs = new ArrayList<>();

    public QueryBuilder table(String table) {
        this.table = table;
        return this;
    }

    /**
     * An empty clause adds nothing, so it selects every row.
     */
    public QueryBuilder where(String clause, String... args) {
        if (TextUtils.isEmpty(clause)) {
            if (args != null && args.length > 0) {
                throw new IllegalArgumentException("Arguments given without a selection");
            }
            return this;
        }
        if (selection.length() > 0) {
            selection.append(" AND ");
        }
        selection.append('(').append(clause).append(')');
        if (args != null) {
            Collections.addAll(selectionArgs, args);
        }
        return this;
    }

    private String getSelection() {
        return selection.length() == 0 ? null : selection.toString();
    }

    private String[] getSelectionArgs() {
        return selectionArgs.isEmpty() ? null : selectionArgs.toArray(new String[0]);
    }

    public int delete(SQLiteDatabase db) {
        return db.delete(table, getSelection(), getSelectionArgs());
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        return db.update(table, values, getSelection(), getSelectionArgs());
    }

    public Cursor query(SQLiteDatabase db, String[] columns, String orderBy) {
        return db.query(table, columns, getSelection(), getSelectionArgs(), null, null, orderBy);
    }
}
