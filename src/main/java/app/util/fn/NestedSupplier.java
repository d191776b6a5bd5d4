/*
 * Value supplier that also exposes another supplier it wraps, through getInner.
 */
package app.util.fn;

public interface NestedSupplier extends ValueSupplier<Object> {

    ValueSupplier<?> getInner();

}
