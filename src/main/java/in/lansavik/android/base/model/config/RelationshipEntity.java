/*
 * Names a related entity by type and module, plus a list of task mapping strings. All three are
 * read-only here.
 */
package in.lansavik.android.base.model.config;

import java.util.List;

public class RelationshipEntity {

    private String type;
    private String module;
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
