/*
 * Pairs a model class with the code of one object to prefetch; both are fixed at construction.
 */
package in.lansavik.android.core.models.network;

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
