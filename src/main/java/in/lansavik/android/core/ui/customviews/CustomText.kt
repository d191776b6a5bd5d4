package `in`.lansavik.android.core.ui.customviews

import android.text.SpannableStringBuilder
import android.view.Gravity
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import androidx.core.widget.TextViewCompat
import com.getvymo.android.R.color as Colors
import com.getvymo.android.R.string as Strings
import com.getvymo.android.R.style as Styles

/**
 * Hosts a CustomTextView in Compose. text wins over spannable, and with neither an empty string is
 * shown. With useHtml only text is parsed, so spannable is dropped. fontSize and letterSpacing
 * pass only their raw value: 16.sp sets textSize to 16sp, while letterSpacing 0.1 means 0.1 em.
 */
@Composable
fun CustomText(
    modifier: Modifier = Modifier,
    text: String? = null,
    spannable: SpannableStringBuilder? = null,
    useHtml: Boolean = false,
    @StyleRes styleRes: Int = Styles.font_400_14,
    @StringRes fontRes: Int = Strings.open_sans_regular,
    fontSize: TextUnit? = null,
    @ColorRes colorRes: Int = Colors.colorTextPrimary,
    letterSpacing: TextUnit? = null,
    gravity: Int = Gravity.START,
    maxLines: Int = Integer.MAX_VALUE,
    minLines: Int = 1
) {
    // Get the context where the composable is being used
    val context = LocalContext.current

    // Resolve the font asset path from its string resource
    val resolvedFont = stringResource(id = fontRes)
    // Resources are resolved during composition because update is not composable. update then
    // reapplies every property, typeface included.
    val resolvedColor = colorResource(id = colorRes)

    // Update TextView properties during recomposition
    AndroidView(
        factory = { CustomTextView(it, null, 0).apply { TextViewCompat.setTextAppearance(this, styleRes) } },
        modifier = modifier,
        update = {
            val textToBeShown = text ?: spannable ?: ""
            // Set text and typeface
            it.setText(if (useHtml) HtmlCompat.fromHtml(text ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT) else textToBeShown)
            it.setTypefaceFromAssets(context.assets, resolvedFont)

            // Set text size if provided
            fontSize?.let { size ->
                it.textSize = size.value
            }

            // Set text color
            it.setTextColor(resolvedColor.toArgb()) // Conversion required from color to int

            // Set letter spacing if provided
            letterSpacing?.let { spacing ->
                it.letterSpacing = spacing.value
            }

            it.gravity = gravity
            it.minLines = minLines

            // Set max lines
            it.maxLines = maxLines
        }
    )
}
