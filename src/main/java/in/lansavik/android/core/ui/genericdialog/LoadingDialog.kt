/*
 * Shows a modal loading indicator, a spinner above a message in a buttonless Material AlertDialog.
 * The single cancelable flag controls both whether back press and outside taps dismiss the dialog
 * and whether onDismiss is called.
 */
package `in`.lansavik.android.core.ui.genericdialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import `in`.lansavik.android.core.ui.customviews.CustomText
import `in`.lansavik.android.core.ui.customviews.MySpacer

/**
 * Compose does not hide the dialog by itself, so the caller must drop it from composition in
 * onDismiss; with the default empty callback, a cancelable dialog stays visible.
 */
@Composable
fun LoadingDialog(
    message: String,
    color: Color = MaterialTheme.colors.primary,
    cancelable: Boolean = true,
    onDismiss: () -> Unit = {},
) {
    // The dialog background is transparent, so the visible card is only the column's white, 16 dp
    // padded area.
    AlertDialog(
        properties = DialogProperties(dismissOnBackPress = cancelable, dismissOnClickOutside = cancelable),
        // Dismissal is only forwarded when the dialog is cancelable
        onDismissRequest = { if (cancelable) onDismiss() },
        buttons = {},
        text = {
            Column(
                modifier = Modifier.fillMaxWidth().background(Color.White).padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                // With no progress value given, the spinner is indeterminate, at a fixed 32 dp and
                // tinted with color.
                CircularProgressIndicator(
                    modifier = Modifier.size(32.dp),
                    color = color,
                )
                MySpacer(height = 4.dp)
                CustomText(text = message)
            }
        },
        backgroundColor = Color.Transparent,
        contentColor = Color.White,
    )
}
