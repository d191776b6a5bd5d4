/*
 * Carries an authentication request; client, category and distinctiveCode must be given, even if
 * null, while the other four fields default to null.
 */
package `in`.lansavik.android.core.models.userprofile

data class UserAuthenticationRequest(
    val client: String?,
    val category: String?,
    val distinctiveCode: String?,
    val leadCode: String? = null,
    val otp: String? = null,
    val taskCategory: String? = null,
    val moduleCode: String? = null
)
