/*
 * Base for configured actions, which hold a plain type string; the nested enum lists the known
 * type strings.
 */
package `in`.lansavik.android.core.models.inputfields.oif.action

abstract class Action(val type: String) {

    /**
     * The constants event and none print their own names, while the others override toString with
     * hyphenated strings, so types match through toString.
     */
    enum class ActionType {
        event,
        none,
        RETURN {
            override fun toString(): String {
                return "return"
            }
        },
        FORM_INPUT_RETURN_ACTION {
            override fun toString(): String {
                return "form-input-return"
            }
        },
        FAILURE_FORM_INPUT_RETURN_ACTION {
            override fun toString(): String {
                return "failure-form-input-return"
            }
        },
    }
}
