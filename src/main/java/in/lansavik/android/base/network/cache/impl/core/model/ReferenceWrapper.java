/*
 * Names the class a cached reference points to, with a flag for whether it refers to a list; the
 * one-argument constructor leaves that flag false.
 */
package in.lansavik.android.base.network.cache.impl.core.model;

public class ReferenceWrapper {

    private boolean list = false;

    private String className;

    public ReferenceWrapper(String className){
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public ReferenceWrapper(String className, boolean list){
        this.className = className;
        this.list = list;
    }


}
