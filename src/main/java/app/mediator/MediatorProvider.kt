package app.mediator

/**
 * Gives the class and constant lookups.
 */
interface MediatorProvider {
    val classHelperMediator: ClassHelperMediator
    val constantMediator: ConstantMediator
}
