/*
 * Fallback Page subtype that the hello adapters use for any non-ISolnConfigPage card.
 */
package `in`.lansavik.android.core.models.hello

import `in`.lansavik.android.core.models.network.OfflineGenericObject

@OfflineGenericObject(immutable = true)
class DefaultPage : Page() {
}
