/*
 * Action carrying an optional event, target input field codes and error display mode.
 */
package `in`.lansavik.android.core.models.inputfields.oif.action

class InputAction(
    type: String,
    val event: String?,
    val inputFieldCodeList: List<String>?,
    val errorMode: ErrorMode?
) : Action(type) {

    enum class ErrorMode {LABEL, POPUP}
}
