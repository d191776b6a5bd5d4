/*
 * A reference to another object by class name, with a flag telling whether it stands for a list.
 * The one-argument constructor makes a single reference, while the two-argument one sets the flag,
 * as the list subclass does with true.
 */
package in.lansavik.android.core.network.cache.impl.core.model;

/**
 * Representation of references in jsons redirects
 *
 * @className ReferenceWrapper
 */
public class ReferenceWrapper {
    private boolean list = false;
    private String className;

    public ReferenceWrapper(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public boolean isList() {
        return list;
    }

    public ReferenceWrapper(String className, boolean list) {
        this.className = className;
        this.list = list;
    }
}
