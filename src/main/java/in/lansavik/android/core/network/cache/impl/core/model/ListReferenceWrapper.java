/*
 * A reference that points to a list of entries by code rather than to a single one. It always has
 * the list flag set, and callers add and remove codes in place on the list passed in.
 */
package in.lansavik.android.core.network.cache.impl.core.model;

import java.util.List;

/**
 * Representation of List of references in jsons redirects
 *
 * @className ListReferenceWrapper
 */
public class ListReferenceWrapper extends ReferenceWrapper {
    private final List<String> codes;
    /**
     * Being transient, Java serialization leaves it out, and so does Gson by default.
     */
    private transient List<Object> pendingAdditions;

    public ListReferenceWrapper(String className, List<String> codes) {
        super(className, true);
        // The list is kept as given, not copied, so it must support add and remove. A fixed-size
        // or unmodifiable list throws UnsupportedOperationException.
        this.codes = codes;
    }

    public void addToReferenceCodes(String code) {
        // New codes go to the front: adding "a" then "b" gives [b, a]. Duplicates are not checked.
        codes.add(0, code);
    }

    public List<String> getCodes() {
        return codes;
    }

    public List<Object> getPendingAdditions() {
        return pendingAdditions;
    }

    public void removeFromReferenceCodes(String code) {
        // Only the first equal code is removed; an absent code leaves the list unchanged.
        codes.remove(code);
    }
}
