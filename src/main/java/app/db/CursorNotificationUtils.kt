package app.db

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri

/**
 * This object abstracts access to the notification URI methods of Cursor
 */
object CursorNotificationUtils {
    /**
     * Get the notification URIs for this cursor. These is the same URIs that
     * should be used to register a content observer using
     * {@link android.content.ContentResolver#registerContentObserver(android.net.Uri, boolean, ContentObserver)}
     * @see ContentResolver#registerContentObserver(Uri, boolean, ContentObserver)
     */

    @JvmStatic
    fun getNotificationUris(cursor: Cursor):List<Uri> = cursor.notificationUris!!

    /**
     * Set the notification Uri List for this cursor
     * @see Cursor#setNotificationUris(ContentResolver, List)
     */
    @JvmStatic
    fun setNotificationUris(cursor: Cursor,cr: ContentResolver, uris: List<Uri>) {
        // Registers every URI in the list with this resolver. A change notified on any of them
        // counts as a change to this cursor's content.
        cursor.setNotificationUris(cr, uris)
    }

}
