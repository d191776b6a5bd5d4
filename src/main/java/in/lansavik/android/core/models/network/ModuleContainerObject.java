/*
 * Container contract that adds per-module version strings and a start state.
 */
package in.lansavik.android.core.models.network;

import java.util.Map;

public interface ModuleContainerObject extends ContainerObject {

    Map<String, String> getModuleVersions();

    String getStartState();
}
