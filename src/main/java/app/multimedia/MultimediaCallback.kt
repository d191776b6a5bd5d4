/*
 * Callback contract for delivering a selected file Uri, alone or together with a boolean state.
 */
package app.multimedia

import android.net.Uri

interface MultimediaCallback {

    fun onFileSelected(uri: Uri)

    fun onFileSelectedWithState(uri: Uri, state: Boolean)
}
