/*
 * Exposes the SQLCipher-encrypted app database through the ContentProvider interface. Each
 * operation opens the database from the SDK instance with the key from DataController. It then
 * maps the URI through TableRegistry.uriMatcher to a table name in routeTables, throwing
 * UnsupportedOperationException for any URI without a route. Reads and writes run through
 * QueryBuilder, except insert, which calls insertOrThrow. Each write notifies observers of the
 * request URI, and cursors returned by query are registered on that URI so they hear those
 * notifications.
 */
package in.lansavik.android.base.contentproviders;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import in.lansavik.android.base.application.VymoApplication;

import net.sqlcipher.database.SQLiteDatabase;

import query.QueryBuilder;

import app.db.vymo.TableRegistry;

import app.config.DataController;

public class VymoContentProvider extends ContentProvider {

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db;
        int count;
        QueryBuilder query = new QueryBuilder();

        // The same readable-database call serves reads and writes alike; the key is fetched or
        // created on every operation.
        db = VymoApplication.getSdkInstance().getReadableDatabase(DataController.getOrCreateSqlCipherKey());
        Integer uriType = TableRegistry.uriMatcher.match(uri);
        // Checking the route first means an unknown URI fails before any statement runs.
        if (!TableRegistry.routeTables.containsKey(uriType)) {
            throw new UnsupportedOperationException("Unknown uri: "+ uri);
        }
        String tablename = TableRegistry.routeTables.get(uriType);
        count = query.table(tablename).where(selection, selectionArgs).delete(db);
        // Passing false for syncToNetwork means observers are notified but no network sync is
        // requested.
        getContext().getContentResolver().notifyChange(uri, null, false);
        return count;

    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("'getType()' is not implemented in content provider. " + "Uri : " + uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db;
        long id = 0L;
        db = VymoApplication.getSdkInstance().getReadableDatabase(DataController.getOrCreateSqlCipherKey());
        Integer uriType = TableRegistry.uriMatcher.match(uri);

        if (!TableRegistry.routeTables.containsKey(uriType)) {
            throw new UnsupportedOperationException("Unknown uri: "+ uri);
        }

        String tablename = TableRegistry.routeTables.get(uriType);

        // insertOrThrow raises an exception on failure rather than returning -1, so id is a real
        // row id when the next line runs.
        id = db.insertOrThrow(tablename, null, values);
        // The returned URI is the request URI with the new row id appended; for example, row 42
        // inserted via X gives X/42.
        Uri contentUri = Uri.parse(uri.toString() + "/" + id);
        // The two-argument notifyChange requests network sync, unlike delete and update.
        getContext().getContentResolver().notifyChange(uri, null);
        return contentUri;
    }

    @Override
    public boolean onCreate() {
        // Returning false here tells the platform the provider failed to start when no SDK
        // instance exists.
        return VymoApplication.getSdkInstance() != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor = null;
        SQLiteDatabase db = VymoApplication.getSdkInstance().getReadableDatabase(DataController.getOrCreateSqlCipherKey());
        QueryBuilder query = new QueryBuilder();
        Integer uriType = TableRegistry.uriMatcher.match(uri);
        Context context = this.getContext();
        if (!TableRegistry.routeTables.containsKey(uriType)) {
            throw new UnsupportedOperationException("Unknown uri: "+ uri);
        }

        String tablename = TableRegistry.routeTables.get(uriType);

        query.table(tablename).where(selection, selectionArgs);
        cursor = query.query(db, projection, sortOrder);

        // Registers the cursor on the request URI so that notifyChange calls from insert, update
        // and delete reach its observers.
        cursor.setNotificationUri(context.getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count;
        QueryBuilder query = new QueryBuilder();
        SQLiteDatabase db = VymoApplication.getSdkInstance().getReadableDatabase(DataController.getOrCreateSqlCipherKey());
        Integer uriType = TableRegistry.uriMatcher.match(uri);
        if (!TableRegistry.routeTables.containsKey(uriType)) {
            throw new UnsupportedOperationException("Unknown uri: "+ uri);
        }
        String tablename = TableRegistry.routeTables.get(uriType);
        // Returns the number of rows the builder reports as changed, after applying the selection
        // and its arguments.
        count = query.table(tablename).where(selection, selectionArgs).update(db, values);
        getContext().getContentResolver().notifyChange(uri, null, false);
        return count;
    }
}
