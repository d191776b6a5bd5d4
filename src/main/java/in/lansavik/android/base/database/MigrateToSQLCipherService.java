package in.lansavik.android.base.database;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.getvymo.android.R;

import app.config.DataController;

import app.notification.NotificationUtil;

import java.io.File;
import java.io.IOException;

import net.sqlcipher.database.SQLiteDatabase;

public class MigrateToSQLCipherService extends IntentService {

    public MigrateToSQLCipherService() {
        super(MigrateToSQLCipherService.class.getSimpleName());
    }

    /**
     * Uses the {@code sqlcipher_export()} function to migrate an existing
     * unencrypted database to an encrypted one. The encrypted copy is
     * stored under the new database name; the original file will be
     * removed.
     *
     * @param context         passed-in {@link Context}
     * @param databaseName    the name of the unencrypted database that
     *                        needs to be migrated to SQLCipher
     * @param newDatabaseName the name of the encrypted database to create
     * @param passphrase      the passphrase (password) that will be
     *                        used to encrypt the database
     */
    private void migrateToSqlCipher(Context context, String databaseName, String newDatabaseName, String passphrase) throws IOException {
        File originalFile = context.getDatabasePath(databaseName);
        // Runs only while the plaintext file exists, so once it has been deleted, later intents do
        // nothing.
        if (originalFile.exists()) {
            // The export is written to a temp file in the cache directory first, and the final
            // path is filled only by the rename at the end.
            File newFile = File.createTempFile(
                    "sqlcipherutils",    // prefix
                    "tmp",               // suffix
                    context.getCacheDir() // directory
            );

            File finalFile = context.getDatabasePath(newDatabaseName);

            // Open the plaintext database with the provided path; empty
            // passphrase
            SQLiteDatabase plainTextDatabase =
                    SQLiteDatabase.openDatabase(
                            originalFile.getAbsolutePath(), // path to plaintext
                            // database
                            "",                             // empty passphrase
                            null,                           // no CursorFactory
                            SQLiteDatabase.OPEN_READWRITE   // open flags
                    );

            // Use the sqlcipher_export() function to migrate the contents
            // of the plaintext database to the encrypted one
            plainTextDatabase.rawExecSQL(
                    String.format(
                            "ATTACH DATABASE '%s' AS encrypted KEY '%s';",
                            newFile.getAbsolutePath(),  // the encrypted db
                            // path
                            passphrase                  // passphrase to
                            // encrypt with
                    )
            );
            // Copies the schema and data of the main database into the attached encrypted one, so
            // the ATTACH above must run first.
            plainTextDatabase.rawExecSQL("SELECT sqlcipher_export('encrypted')");
            plainTextDatabase.rawExecSQL("DETACH DATABASE encrypted;");
            // Closed before the delete and rename, so no open handle still refers to either file.
            plainTextDatabase.close();

            // Delete the original, plaintext database, and move the newly
            // encrypted one to the new database path
            originalFile.delete();
            newFile.renameTo(finalFile);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Promotes the service to the foreground with a notification, using id 1111.
        startForeground(1111, NotificationUtil.buildSyncNotification(this,
                getString(R.string.sync_service_title),
                getString(R.string.sync_service_description),
                20151124, 0));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Migrates vymo.db into vymo_v2.db with the session key; an IOException from creating
            // the temp file is only logged.
            migrateToSqlCipher(this, "vymo.db", "vymo_v2.db", DataController.getOrCreateSqlCipherKey());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
