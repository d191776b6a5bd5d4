/*
 * Composition local carrying a Boolean flag that reads false without a provider.
 */
package `in`.lansavik.android.features.notes.util

import androidx.compose.runtime.compositionLocalOf

val LocalFocusableVymoTextEditor = compositionLocalOf {
    false
}
