/*
 * ContainerObject that also exposes a map of module versions and a start state.
 */
package in.lansavik.android.base.model.network;

import java.util.Map;

public interface ModuleContainerObject extends ContainerObject {

    public Map<String, String> getModuleVersions ();

    public String getStartState();

}
