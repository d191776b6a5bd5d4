/*
 * Names a model object to prefetch by its class and a code string, both fixed at construction.
 * ModelObjectBaseResponse returns null rather than a list of these, so callers must handle null.
 */
package in.lansavik.android.base.model.network;

public class ReferredModelObject {

    private Class clazz;

    private String code;

    public ReferredModelObject(Class clazz, String code) {
        this.clazz = clazz;
        this.code = code;
    }

    public Class getClazz() {
        return clazz;
    }

    public String getCode() {
        return code;
    }
}
