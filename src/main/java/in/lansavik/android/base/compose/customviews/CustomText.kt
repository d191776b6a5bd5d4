/*
 * Renders text in Compose by hosting a CustomTextView, whose style resource is applied only when
 * the view is created. The font name and color are resolved from resources during composition. The
 * update block then pushes text, typeface, optional size, color, optional letter spacing and
 * gravity onto the view.
 */
package `in`.lansavik.android.base.compose.customviews

import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.view.Gravity

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.viewinterop.AndroidView

import com.getvymo.android.R

import `in`.lansavik.android.base.util.ui.CustomTextView

@Composable
fun CustomText(modifier: Modifier = Modifier, text: String? = null, spannable: SpannableStringBuilder? = null, isHtml: Boolean = false, styleRes: Int = R.style.Text_MultipleLine, fontRes: Int = R.string.font_regular, textSize: TextUnit? = null, colorRes: Int = R.color.vymo_text_color_8, letterSpacing: TextUnit? = null, gravity: Int = Gravity.START) {
  val localContext = LocalContext.current;

  val font = stringResource(fontRes);

  val color = colorResource(colorRes);

  AndroidView(factory = { context: Context ->
      CustomTextView(context, null, styleRes);
    }, modifier = modifier, update = {
      var txtSpannable: CharSequence;
      if (isHtml) {
        // isHtml takes priority over everything else: text is parsed as HTML and spannable is
        // ignored.
        txtSpannable = Html.fromHtml(text);
      } else if (text != null) {
        txtSpannable = text;
      } else {
        // Plain text takes priority over spannable, and with neither given, the view is cleared to
        // an empty string.
        if (spannable == null) {
          txtSpannable = "";
        } else {
          txtSpannable = spannable;
        }
      }
      it.setText(txtSpannable);
      it.setCustomTypeFace(localContext.getAssets(), font);
      if (textSize != null) {
        // Only the number is passed, which TextView.setTextSize(float) reads as sp.
        it.setTextSize(textSize.value);
      }
      it.setTextColor(color.toArgb());
      if (letterSpacing != null) {
        // Only the number is passed, and TextView reads letter spacing in ems.
        it.setLetterSpacing(letterSpacing.value);
      }
      it.setGravity(gravity);
    })
}
