/*
 * Model object contract that also exposes a start state string.
 */
package in.lansavik.android.core.models.network;

public interface ModuleModelObject extends ModelObject {

    String getStartState();
}
