/*
 * Holds one row of a search list: the SearchResult it was built from, plus display fields (title,
 * subtitle, type, image, description, category) and list state (selection, count, position) set
 * afterwards through setters.
 */
package app.search;

import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.search.SearchResult;

/**
 * This class represents a search item in a list
 *
 */
public class SearchResultItem {
    /**
     * Copied from the result's id at construction; no accessor exposes it.
     */
    private String searchId;
    private String title;
    private String subtitle;
    private String type;
    private String imageUrl;
    /**
     * False until setSelected is called.
     */
    private boolean selected;
    private int count;
    /**
     * Starts at 0 until setPosition is called; count likewise defaults to 0.
     */
    private int position = 0;
    private String description;
    private CodeName category;
    private SearchResult searchResult;

    /**
     * Reads the id from searchResult immediately, so a null result throws here; every display
     * field stays null until set.
     */
    public SearchResultItem(SearchResult searchResult){
        this.searchId = searchResult.getId();
        this.searchResult = searchResult;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getCount() {
        return count;
    }

    public int getPosition() {
        return position;
    }

    public String getDescription() {
        return description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public SearchResult getSearchResult() {
        return searchResult;
    }

    public String getType(){
        return type;
    }

    public String getTitle(){
        return title;
    }

    public CodeName getCategory() {
        return category;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategory(CodeName category) {
        this.category = category;
    }
}
