/*
 * Shows a tile's icon. It either loads a remote image through Coil or looks up a bundled drawable
 * from the same iconUri string.
 */
package `in`.lansavik.android.features.spg.ui.tile

import android.webkit.URLUtil

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource

import coil.compose.rememberAsyncImagePainter
import coil.decode.SvgDecoder
import coil.request.ImageRequest

import `in`.lansavik.android.core.models.spg.WidgetItem

import app.resources3.DrawableIds

import `in`.lansavik.android.base.util.Util

@Composable
fun TileImageView(
    widgetItem: WidgetItem,
    modifier: Modifier,
) {
    val iconUri = widgetItem.tile.iconUri
    // Only a non-null string that URLUtil accepts as a URL is fetched. SVG decoding is turned on,
    // one drawable shows while the image loads and another shows if the request fails.
    val painter = if (iconUri != null && URLUtil.isValidUrl(iconUri)) {
        rememberAsyncImagePainter(
            model = ImageRequest.Builder(LocalContext.current)
                .data(iconUri)
                .decoderFactory(SvgDecoder.Factory())
                .placeholder(DrawableIds.ICON_TERTIARY)
                .error(DrawableIds.ICON_PRIMARY)
                .build(),
        )
    } else {
        painterResource(id = Util.getImageResourceByCode(iconUri ?: ""))
    }

    // The raw iconUri also serves as the accessibility description, so that text may be a URL or
    // null.
    Image(
        painter = painter,
        contentDescription = iconUri,
        modifier = modifier,
    )
}
