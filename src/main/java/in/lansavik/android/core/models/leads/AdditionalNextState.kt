/*
 * Pairs a named, coded state with optional field-fetch and submit request descriptions.
 */
package `in`.lansavik.android.core.models.leads

data class AdditionalNextState(
    val name: String?,
    val code: String?,
    val fetchInputFields: FetchInputFields?,
    val submitData: SubmitData?,
)
