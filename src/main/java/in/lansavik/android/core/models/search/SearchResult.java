/*
 * Mutable search hit: an id, a module code and type, a name, a CodeName user, a float score, a
 * list of SearchAttribute entries and a highlight map, each with a getter and setter.
 */
package in.lansavik.android.core.models.search;

import in.lansavik.android.core.models.common.CodeName;

import java.util.LinkedHashMap;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SearchResult {


    /**
     * Maps the JSON key "_id" to id; without the annotation that field would look for a key named
     * id.
     */
    @SerializedName("_id")
    private String id;
    /**
     * The explicit null matches the default for reference fields, so attributes stays null until
     * set.
     */
    private List<SearchAttribute> attributes = null;
    private String moduleCode;
    private String name;
    private CodeName user;
    /**
     * LinkedHashMap keeps keys in insertion order, so iterating the highlights returns them in the
     * order they were added, each key mapped to a list of strings.
     */
    private LinkedHashMap<String, List<String>> highlight;
    private String moduleType;
    /**
     * A primitive float, so it is 0.0 rather than null when no score is assigned.
     */
    private float score;

    public List<SearchAttribute> getAttributes() {
        return attributes;
    }

    public LinkedHashMap<String, List<String>> getHighlight() {
        return this.highlight;
    }

    public String getId() {
        return id;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public String getModuleType() {
        return moduleType;
    }

    public String getName() {
        return name;
    }

    public float getScore() {
        return score;
    }

    public CodeName getUser() {
        return user;
    }

    public void setAttributes(List<SearchAttribute> attributes) {
        this.attributes = attributes;
    }

    public void setHighlight(LinkedHashMap<String, List<String>> highlight) {
        this.highlight = highlight;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setUser(CodeName user) {
        this.user = user;
    }
}
