/*
 * Pairs a class name with a flag telling whether the reference is a list; the one-argument
 * constructor leaves the flag false.
 */
package in.lansavik.android.core.models.network.cache;

public class ReferenceWrapper {
    private String className;
    private boolean list = false;

    public ReferenceWrapper(String className) {
        this.className = className;
    }

    public String getClassName() {
        return this.className;
    }

    public boolean isList() {
        return list;
    }

    public ReferenceWrapper(String className, boolean list) {
        this.className = className;
        this.list = list;
    }
}
