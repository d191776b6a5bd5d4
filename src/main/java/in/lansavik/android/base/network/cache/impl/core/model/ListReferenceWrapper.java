/*
 * Reference to several items of one class, kept as an ordered list of codes that is changed in
 * place. Because of this, the list passed to the constructor must be modifiable.
 */
package in.lansavik.android.base.network.cache.impl.core.model;

import java.util.List;

public class ListReferenceWrapper extends ReferenceWrapper {

    private final List<String> codes;
    private transient List<Object> pendingAdditions;

    public ListReferenceWrapper(String className, List<String> codes) {
        super(className, true);
        this.codes = codes;
    }

    public void prependCode(String code) {
        codes.add(0, code);
    }

    public List<String> getCodes() {
        return codes;
    }

    public void removeCode(String code) {
        codes.remove(code);
    }
}
