package app.db

import android.database.Cursor
import android.os.Bundle

object CursorExtrasSetter {


    /**
     * Allows callers to set a {@link android.database.Cursor Cursor's} extra
     * values.
     * @param extras the extras {@link Bundle} to set on the cursor.
     * @see Cursor#setExtras(Bundle)
     */
    @JvmStatic
    fun setCursorExtras(cursor: Cursor, extras: Bundle) {
        // Replaces the cursor's extras with this Bundle instead of merging into the existing ones.
        cursor.extras = extras
    }
}
