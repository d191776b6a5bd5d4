package `in`.lansavik.android.core.models.playintegrity

/**
 * Request DTO carrying a Play Integrity token.
 */
data class PlayIntegrityApiRequest(
    val integrityToken: String?
)
