// Stand-in for SQLCipher's SQLiteException: an error from the database, raised as Android's own SQLite error.
package net.sqlcipher.database;

public class SQLiteException extends android.database.sqlite.SQLiteException {
    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
