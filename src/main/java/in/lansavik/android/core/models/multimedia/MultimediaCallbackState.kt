/*
 * Holds two mutable flags, a process state and an error state, both false by default.
 */
package `in`.lansavik.android.core.models.multimedia

data class MultimediaCallbackState(
    var processState: Boolean = false,
    var errorState: Boolean = false
)
