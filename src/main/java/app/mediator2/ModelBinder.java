/*
 * Static setters that put the two mediator implementations into a MediatorHolder's fields,
 * overwriting any earlier values.
 */
package app.mediator2;

/*
* Model Binder to bind MediatorHolder
* */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class ModelBinder {
    public static void setFirst(MediatorHolder holder, EnumClassMediatorImpl object) {
        holder.classHelperMediatorImpl = object;
    }

    public static void setSecond(MediatorHolder holder, EnumConstantMediatorImpl object) {
        holder.constantMediatorImpl = object;
    }
}
