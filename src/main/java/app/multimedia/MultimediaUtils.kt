/*
 * Turns the multimedia options of an input field into user-facing text and a size-limit dialog,
 * and checks and converts file sizes. buildSubHintText and buildSizeErrorDialog both format the
 * same maximum-size string resource from maxSize and dataSizeUnit, so the hint and the error
 * dialog read alike. isWithinSizeLimit compares raw numbers, and toBytes converts a configured
 * size into bytes. All members are stateless, so their calls may come in any order.
 */
package app.multimedia

import android.text.TextUtils
import app.dialog.confirm.ConfirmationDialogFragment
import app.dialog.confirm.DefaultConfirmationListener
import app.dialog.confirm.GenericDialogModelBuilder
import com.getvymo.android.R
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.inputfields.MultimediaOptions
import `in`.lansavik.android.core.models.multimedia.FileSizeUnit
import `in`.lansavik.android.core.models.multimedia.MultimediaItem
import `in`.lansavik.android.core.models.util.VymoConstants

object MultimediaUtils {

    /**
     * Always emits the file-count line, then adds the extension line and the size line only when
     * they have content, each after a newline; null options give an empty string.
     */
    fun buildSubHintText(multimediaOptions: MultimediaOptions?): String {
        if (multimediaOptions == null) return ""

        val subHintBuilder = StringBuilder()

        // File count range
        val minFiles = multimediaOptions.minFiles
        val maxFiles = multimediaOptions.maxFiles
        val filesLabel = StringUtils.getString(R.string.files)
        // The min and max counts are formatted even when they are zero, because this line has no
        // guard.
        subHintBuilder.append(
            StringUtils.getString(R.string.select_minimum_file_sub_hint, minFiles, maxFiles, filesLabel)
        )

        // Supported file extensions derived from the MIME types
        val mimeTypes = Util.getCommaSeparatedFileExtensionsFromMimeTypes(multimediaOptions.mimeTypes)
        // When the MIME types map to no extensions, the supports-only line is left out entirely.
        if (!TextUtils.isEmpty(mimeTypes)) {
            val supported = StringUtils.getString(R.string.supports_only) + " " + mimeTypes
            subHintBuilder.append("\n").append(supported)
        }

        // Max size hint
        val maxSize = multimediaOptions.maxSize
        val dataSizeUnit = multimediaOptions.dataSizeUnit
        // Both a positive size and a known unit are needed; with maxSize 0 or no unit, the hint
        // ends after the extension line.
        if (maxSize > 0 && dataSizeUnit != null) {
            val sizeHint = StringUtils.getString(R.string.maximum_file_size_sub_hint, maxSize, dataSizeUnit)
            subHintBuilder.append("\n").append(sizeHint)
        }

        return subHintBuilder.toString()
    }

    /**
     * Returns null only for null options; otherwise it builds a dialog whose title is the
     * maximum-size text and whose only button is the negative OK button.
     */
    fun buildSizeErrorDialog(multimediaOptions: MultimediaOptions?): ConfirmationDialogFragment? {
        if (multimediaOptions == null) return null

        val maxSize = multimediaOptions.maxSize
        val dataSizeUnit = multimediaOptions.dataSizeUnit

        // Unlike the sub-hint, this applies no maxSize or unit check, so the values are formatted
        // as they are.
        val dataConfirmModel = GenericDialogModelBuilder()
            .withTitle(StringUtils.getString(R.string.maximum_file_size_sub_hint, maxSize, dataSizeUnit))
            .withNegativeButtonText(StringUtils.getString(R.string.ok))
            .build()

        return ConfirmationDialogFragment.newInstance(DefaultConfirmationListener(), dataConfirmModel)
    }

    /**
     * Checks if the given file is within the allowed maximum size.
     *
     * @param item    the multimedia item to validate
     * @param maxSize maximum allowed size
     * @return true if valid, false if exceeds maxSize (when maxSize > 0)
     */
    fun isWithinSizeLimit(item: MultimediaItem, maxSize: Long): Boolean {
        // No unit conversion happens here, so item size and maxSize must already share a unit;
        // toBytes can bring a configured size into bytes.
        return maxSize <= 0 || item.multimediaFileSize <= maxSize
    }

    fun notifyCancelled(actionListener: MultimediaActionListener?) {
        actionListener?.onCancelled()
    }

    /**
     * Scales size by the ONE_BYTE constant once for KB, twice for MB and three times for GB; a
     * null or other unit returns size unchanged.
     */
    fun toBytes(size: Long, unit: FileSizeUnit?): Long {
        var bytes = size
        when (unit) {
            // Example: size 2 with GB gives 2 × ONE_BYTE × ONE_BYTE × ONE_BYTE.
            FileSizeUnit.GB -> bytes *= VymoConstants.ONE_BYTE.toLong() * VymoConstants.ONE_BYTE.toLong() * VymoConstants.ONE_BYTE.toLong()
            FileSizeUnit.MB -> bytes *= VymoConstants.ONE_BYTE.toLong() * VymoConstants.ONE_BYTE.toLong()
            FileSizeUnit.KB -> bytes *= VymoConstants.ONE_BYTE.toLong()
            else -> {} // assume B or unknown
        }
        return bytes
    }
}
