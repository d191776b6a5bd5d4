/*
 * ModelObject that also exposes a start state string.
 */
package in.lansavik.android.base.model.network;

public interface ModuleModelObject extends ModelObject {

    public String getStartState();

}
