/*
 * Reference to a single item of the named class, identified by its code.
 */
package in.lansavik.android.core.models.network.cache;

public class SingleRefereneWrapper extends ReferenceWrapper{

    private final String code;

    public SingleRefereneWrapper(final String code, final String className) {
        super(className);
        this.code = code;
    }

    public String getCode() {
        return code;
    }


}
