package app.db

import android.app.ActivityManager
import android.database.Cursor
import android.net.Uri

/**
 * Access to Cursor and ActivityManager values.
 */
object DeviceCursorUtils {

    /* Get the URI for {@link android.content.ContentResolver#notifyChange(Uri, ContentObserver)} to notify using this cursor.*/
    @JvmStatic
    fun getNotificationUri(cursor: Cursor): Uri = cursor.notificationUri

    /**
     * Check if a device has low memory.
     */
    @JvmStatic
    fun isLowRamDevice(activityManager:ActivityManager):Boolean = activityManager.isLowRamDevice

}
