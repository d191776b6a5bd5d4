/*
 * Each create() call returns a new MediatorHolder; nothing is cached or shared between calls.
 */
package app.mediator2;

import inject.ContextComponentFactory;

/*
* MediatorHolder modelFactory
* */
@SuppressWarnings("WeakerAccess")
public final class ModelFactory
        implements ContextComponentFactory {
    public static MediatorHolder create() {
        return new MediatorHolder();
    }

}
