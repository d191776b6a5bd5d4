/*
 * Resolves an EnumConstant by rebuilding and linearly searching the mapping list on every call,
 * falling back to an empty string.
 */
package app.mediator2

import app.mediator.ConstantMediator
import `in`.lansavik.android.mediator.helper.EnumConstant

class EnumConstantMediatorImpl  : ConstantMediator {
    override fun findConstantValue(enumConstant: EnumConstant): Any {
        return EnumConstantMap.buildMappings().find { it.enumConstant == enumConstant }?.value ?: ""
    }
}
