package app.mediator

import `in`.lansavik.android.mediator.helper.EnumClassType

/**
 * Finds the class that stands for a class type, or null when none is mapped.
 */
interface ClassHelperMediator {
    fun findClass(enumClassType: EnumClassType): Class<*>?
}
