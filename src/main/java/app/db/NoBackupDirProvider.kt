package app.db

import android.content.Context
import java.io.File

/**
 * {@link Context#getNoBackupFilesDir} returns the pathname to a {@link File}
 * directory where the application can place persistent files it does not want
 * to be backed up.
 */
object NoBackupDirProvider {
    /**
     * Files here persist but are left out of automatic backup.
     */
    @JvmStatic
    fun getNoBackupDir(context: Context):File = context.noBackupFilesDir
}
