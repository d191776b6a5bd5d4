/*
 * Classifies a redirect as internal or external, and as deeplink or weblink.
 */
package `in`.lansavik.android.core.models.spg

enum class RedirectType {
    INTERNAL_DEEPLINK,
    EXTERNAL_DEEPLINK,
    INTERNAL_WEBLINK,
    EXTERNAL_WEBLINK
}
