/*
 * Carries the data behind one card: its name, code, type and module, the categories, pages,
 * targets and lead lists it shows, a title, a widget code, a count and metadata. Most fields have
 * both a getter and a setter. widgetCode and metaData have getters but no setters, so they can
 * only be filled from outside this class's methods, for example by a reflection-based JSON reader.
 */
package in.lansavik.android.core.models.hello;

import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.manager.cards.MetaData;
import in.lansavik.android.core.models.targets.Target;

import java.util.List;

public class Card {

    private String name;
    private String code;
    private String type;
    /**
     * Each list field stays null until it is set, and unlike Cards.getResults, no getter here
     * swaps null for an empty list.
     */
    private List<Category> categories;
    private List<Page> pages;
    private String module;
    private List<Target> targets;
    /**
     * leads and results hold two separate Lead lists with their own accessors, and setting one
     * leaves the other as it was.
     */
    private List<Lead> leads;
    private List<Lead> results;
    private MetaData metaData;

    public String getCardTitle() {
        return cardTitle;
    }

    private String cardTitle;
    private String widgetCode;

    /**
     * The count is kept as text, so callers must parse it themselves and handle null or
     * non-numeric values.
     */
    private String count;

    public List<Category> getCategories() {
        return categories;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }


    public List<Page> getPages() {
        return pages;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCount() {
        return count;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public List<Target> getTargets() {
        return targets;
    }

    public void setTargets(List<Target> targets) {
        this.targets = targets;
    }

    public List<Lead> getLeads() {
        return leads;
    }

    public void setLeads(List<Lead> leads) {
        this.leads = leads;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setPages(List<Page> pages) {
        this.pages = pages;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getWidgetCode() {
        return widgetCode;
    }

    public List<Lead> getResults() {
        return results;
    }

    public void setResults(List<Lead> results) {
        this.results = results;
    }

    public MetaData getMetaData() {
        return metaData;
    }
}
