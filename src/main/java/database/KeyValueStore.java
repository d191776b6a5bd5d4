package database;

import android.content.ContentValues;
import android.database.Cursor;

import app.config.DataController;
import app.db.vymo.DatabaseHelper;

import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * String key-value rows in one table of the app's encrypted database. Keys and values are always
 * bound as arguments.
 */
abstract class KeyValueStore {
    private static final String COLUMN_KEY = "pref_key";
    private static final String COLUMN_VALUE = "pref_value";

    private final String tableName;
    private boolean tableReady;

    KeyValueStore(String tableName) {
        this.tableName = tableName;
    }

    private synchronized SQLiteDatabase database() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase(DataController.getOrCreateSqlCipherKey());
        if (!tableReady) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" + COLUMN_KEY + " TEXT PRIMARY KEY, "
                    + COLUMN_VALUE + " TEXT)");
            tableReady = true;
        }
        return db;
    }

    /**
     * Returns the stored value, or defaultValue when the key has no row.
     */
    public String getValue(String key, String defaultValue) {
        Cursor cursor = database().query(tableName, new String[] { COLUMN_VALUE }, COLUMN_KEY + " = ?",
                new String[] { key }, null, null, null, "1");
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
            return defaultValue;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Replaces any value already stored under key.
     */
    public void putValue(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_KEY, key);
        values.put(COLUMN_VALUE, value);
        database().insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Writes every entry in one transaction.
     */
    public void putAll(Map<String, String> entries) {
        SQLiteDatabase db = database();
        db.beginTransaction();
        try {
            for (Map.Entry<String, String> entry : entries.entrySet()) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_KEY, entry.getKey());
                values.put(COLUMN_VALUE, entry.getValue());
                db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void removeValue(String key) {
        database().delete(tableName, COLUMN_KEY + " = ?", new String[] { key });
    }

    public void clearAll() {
        database().delete(tableName, null, null);
    }
}
