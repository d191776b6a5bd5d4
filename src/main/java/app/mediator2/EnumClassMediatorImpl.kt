/*
 * Looks up the receiver class for an EnumClassType by rebuilding the whole mapping list on every
 * call and searching it linearly.
 */
package app.mediator2

import app.mediator.ClassHelperMediator
import `in`.lansavik.android.mediator.helper.EnumClassType

class EnumClassMediatorImpl : ClassHelperMediator {
    override fun findClass(enumClassType: EnumClassType): Class<*>? {
        return EnumClassTypeMap.buildMappings().find { it.enumClassType == enumClassType }?.clazz
    }
}
