package utils

import android.content.res.Configuration

object ConfigKeys {

    /**
     * A key that differs for configurations that can pick different resources: locale, night
     * mode, density, screen size and orientation.
     */
    @JvmStatic
    fun getConfigurationKey(configuration: Configuration): String {
        return buildString {
            append(configuration.locales.toLanguageTags())
            append('-').append(configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
            append('-').append(configuration.densityDpi)
            append('-').append(configuration.screenWidthDp).append('x').append(configuration.screenHeightDp)
            append('-').append(configuration.orientation)
        }
    }
}
