/*
 * Holds a class name with an ordered list of codes, flagged as a list, adding new codes at the
 * front and removing them by value.
 */
package in.lansavik.android.core.models.network.cache;

import java.util.List;

public class ListReferenceWrapper extends ReferenceWrapper {
    private final List<String> codes;
    private transient List<Object> pendingAdditions;

    public ListReferenceWrapper(String className, List<String> codes) {
        super(className, true);
        // The caller's list is stored as is, so changes made here show in it, and it must support
        // add and remove.
        this.codes = codes;
    }

    public void addToReferenceCodes(String code) {
        codes.add(0, code);
    }

    public List<String> getCodes() {
        return codes;
    }

    public List<Object> getPendingAdditions() {
        return pendingAdditions;
    }

    public void removeFromReferenceCodes(String code) {
        codes.remove(code);
    }
}
