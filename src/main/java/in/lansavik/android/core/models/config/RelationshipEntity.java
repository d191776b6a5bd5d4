/*
 * Names the type and module on the other side of a Relationship and carries a list of task mapping
 * strings.
 */
package in.lansavik.android.core.models.config;

import java.util.List;

public class RelationshipEntity {
    private String type;
    private String module;
    /**
     * Null unless filled; the getter hands back the list itself.
     */
    private List<String> taskMappings;

    public String getModule() {
        return module;
    }

    public List<String> getTaskMappings() {
        return taskMappings;
    }

    public String getType() {
        return type;
    }
}
