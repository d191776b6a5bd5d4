/*
 * Carries one search hit: its module type and code, id, display name, attribute list, relevance
 * score and highlight map. Every field has a plain getter and setter, so an instance can be filled
 * field by field, and each getter returns the stored value itself.
 */
package in.lansavik.android.base.model.search;

import java.util.LinkedHashMap;
import java.util.List;

import serialization.ApiField;

public class SearchResult {

    private String moduleType;
    private String moduleCode;
    @ApiField("_id")
    private String id;
    private String name;
    /**
     * Starts null, not empty, so callers of getAttributes must handle null until setAttributes
     * runs.
     */
    private List<SearchAttribute> attributes = null;
    private float score;
    /**
     * LinkedHashMap keeps keys in insertion order; each key maps to a list of strings, and the
     * getter and setter pass the same map instance through.
     */
    private LinkedHashMap<String, List<String>> highlight;


    public List<SearchAttribute> getAttributes() {
        return attributes;
    }

    public LinkedHashMap<String, List<String>> getHighlight() {
        return highlight;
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

}
