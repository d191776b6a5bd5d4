/*
 * Plain holder for one card's fields: title, type, name, module, code, a count kept as a String,
 * and lists of pages, leads, categories, result leads and targets.
 * Cards.getReferredContainerObjectsToPrefetch reads type to choose what to prefetch for the card
 * and, for "leads" and "activity" cards, reads module to build paged lead URLs.
 */
package in.lansavik.android.base.model.hello;

import in.lansavik.android.base.model.leads.Lead;
import in.lansavik.android.core.models.targets.Target;

import java.util.List;

public class Card {

    private String cardTitle;
    private String type;
    private String name;
    private String module;
    private String code;

    /**
     * Stored as text, not a number, so callers must parse it before doing arithmetic.
     */
    private String count;
    private List<Page> pages;

    /**
     * leads and results share the Lead element type but are separate lists with separate
     * accessors.
     */
    private List<Lead> leads;
    private List<Category> categories;

    private List<Lead> results;

    private List<Target> targets;

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<Page> getPages() {
        return this.pages;
    }

    public void setPages(List<Page> page) {
        this.pages = page;
    }

    public List<Lead> getLeads() {
        return leads;
    }

    public void setLeads(List<Lead> leads) {
        this.leads = leads;
    }

    public List<Category> getCategories() {
        return this.categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<Lead> getResults() {
        return results;
    }

    public void setResults(List<Lead> results) {
        this.results = results;
    }

    public List<Target> getTargets() {
        return targets;
    }

    public void setTargets(List<Target> targets) {
        this.targets = targets;
    }
}
