/*
 * Holds one shared PlatformTextStyle built with its Boolean argument set to false.
 */
package app.material.defaults

import androidx.compose.ui.text.PlatformTextStyle

val defaultValue = PlatformTextStyle(false)
