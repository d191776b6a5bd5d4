/*
 * Pairs an instrumentation enum constant with the value sent for it, with equality over both
 * fields. Factory.createAll builds one pair per constant in values() order.
 * InstrumentationMediatorImpl searches that list to turn a constant into its event name.
 */
package app.instrumentation

import `in`.lansavik.android.mediator.instrumentation.InstrumentationEnumConstant

class InstrumentationValueMap(
        val enumConstant: InstrumentationEnumConstant,
        val value: Any
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InstrumentationValueMap) return false

        if (enumConstant != other.enumConstant) return false
        if (value != other.value) return false

        return true
    }

    /**
     * Mixes both fields just as equals compares them, so equal pairs hash alike.
     */
    override fun hashCode(): Int {
        var result = enumConstant.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return "InstrumentationEnumConstantMap(enumConstant=$enumConstant, value=$value)"
    }

    companion object Factory {
        /**
         * map every enum constant to its event value
         * */
        fun createAll(): List<InstrumentationValueMap> {
            val values = ArrayList<InstrumentationValueMap>()
            for (constant: InstrumentationEnumConstant in InstrumentationEnumConstant.values()) {
                // As an expression with no else branch, this when must cover every constant, so a
                // new constant without a case here fails to compile.
                val value = when (constant) {
                    InstrumentationEnumConstant.is_journey_carried_forward -> "is_journey_carried_forward"
                    InstrumentationEnumConstant.network -> "Network Event"
                    InstrumentationEnumConstant.notes_screen -> "Notes_list"
                    InstrumentationEnumConstant.notes_rendered -> "Notes List Screen Rendered"
                    InstrumentationEnumConstant.notes_thread_rendered -> "Notes Thread List Screen Rendered"
                    InstrumentationEnumConstant.notes_screen_submit_note -> "Notes submit button clicked"
                }
                // Each constant is added once, so lookups by constant find exactly one pair.
                values.add(InstrumentationValueMap(constant, value))
            }
            return values
        }
    }
}
