/*
 * Carries client, category and distinctive code for authentication, while lead code, OTP, task
 * category and module code default to null when omitted.
 */
package `in`.lansavik.android.base.model.userprofile

data class UserAuthenticationRequest(
    val client: String?,
    val category: String?,
    val distinctiveCode: String?,
    val leadCode: String? = null,
    val otp: String? = null,
    val taskCategory: String? = null,
    val moduleCode: String? = null
)
