/*
 * Value supplier that also offers a separate result object through getResult.
 */
package app.util.fn;

public interface ResultSupplier extends ValueSupplier<Object> {

    Object getResult();

}
