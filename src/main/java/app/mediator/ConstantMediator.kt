package app.mediator

import `in`.lansavik.android.mediator.helper.EnumConstant

/**
 * Finds the value of a named constant.
 */
interface ConstantMediator {
    fun findConstantValue(enumConstant: EnumConstant): Any
}
