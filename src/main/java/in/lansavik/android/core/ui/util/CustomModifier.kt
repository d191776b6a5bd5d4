/*
 * Wraps clickable with a gate held in a remembered boolean. The click handler closes the gate
 * before calling onClick. A LaunchedEffect keyed on that boolean reopens the gate once duration
 * milliseconds have passed.
 */
package `in`.lansavik.android.core.ui.util

import androidx.compose.foundation.clickable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.delay

/**
 * Ensures click event is only triggered once in a specified delay period.
 * Ignores subsequent clicks within the delay period.
 */

fun Modifier.clickableOnce(
    duration: Long = 500,
    onClick: () -> Unit
) = this.then(
    composed(inspectorInfo = {
        name = "clickableOnce"
        value = onClick
    },
        factory = {
            var clicked by remember {
                // Starts open, so the first click always fires.
                mutableStateOf(true)
            }

            LaunchedEffect(clicked) {
                // The effect restarts on every change of clicked. Only the closed state schedules
                // a reopen, and leaving composition cancels a pending delay.
                if (!clicked) {
                    delay(duration)
                    clicked = true
                }
            }

            val handler = remember(onClick) {
                {
                    if (clicked) {
                        // Closing before calling onClick means any click made during onClick or
                        // during the delay is dropped.
                        clicked = false
                        onClick()
                    }
                }
            }
            Modifier.clickable(onClick = handler)
        }
    )
)
