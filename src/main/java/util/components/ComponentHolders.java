package util.components;

import app.util.fn.ComponentProvider;
import app.util.fn.ValueSupplier;

public final class ComponentHolders {

    /**
     * Extract underlying service from a {@link ComponentProvider} or {@link ValueSupplier}
     * hierarchy by recursion
     * @param k component to unwrap
     * @param targetType the cast type
     * @return unwrapped service
     */
    public static <T> T unwrapComponent(Object k, Class<T> targetType) {
        // This is checked first, so a holder that is both kinds is cast as is. Casting throws
        // ClassCastException if it is not targetType.
        if(k instanceof ComponentProvider) {
            return targetType.cast(k);
        }
        if(!(k instanceof ValueSupplier)) {
            throw new IllegalStateException(
                    String.format("Given component holder %s does not implement %s or %s",
                    k.getClass(), ComponentProvider.class, ValueSupplier.class));
        }
        // Recurses through nested ValueSuppliers until a ComponentProvider is reached.
        return unwrapComponent(((ValueSupplier<?>) k).get() , targetType);
    }
}
