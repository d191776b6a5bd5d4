/*
 * Exposes the two mediator implementations through MediatorProvider. Both lateinit fields must be
 * assigned before either getter is read, or the read throws UninitializedPropertyAccessException.
 */
package app.mediator2

import app.mediator.ClassHelperMediator
import app.mediator.ConstantMediator
import app.mediator.MediatorProvider

class MediatorHolder : MediatorProvider {
    lateinit var classHelperMediatorImpl: EnumClassMediatorImpl
    lateinit var constantMediatorImpl : EnumConstantMediatorImpl
    override val classHelperMediator: ClassHelperMediator
        get() = classHelperMediatorImpl
    override val constantMediator: ConstantMediator
        get() = constantMediatorImpl
}
