// Stand-in for Freshchat's FaqOptions: how the FAQ screen is shown and which tags filter it.
package com.freshchat.consumer.sdk;

import java.util.ArrayList;
import java.util.List;

public class FaqOptions {
    public enum FilterType { CATEGORY }

    private boolean categoriesAsGrid = true;
    private boolean contactUsOnFaqScreens;
    private boolean contactUsOnFaqNotHelpful;
    private final List<String> contactUsTags = new ArrayList<>();
    private String contactUsTitle;
    private final List<String> filterTags = new ArrayList<>();
    private String filterTitle;
    private FilterType filterType;

    public FaqOptions showFaqCategoriesAsGrid(boolean grid) {
        categoriesAsGrid = grid;
        return this;
    }

    public FaqOptions showContactUsOnFaqScreens(boolean show) {
        contactUsOnFaqScreens = show;
        return this;
    }

    public FaqOptions showContactUsOnFaqNotHelpful(boolean show) {
        contactUsOnFaqNotHelpful = show;
        return this;
    }

    public FaqOptions filterContactUsByTags(List<String> tags, String title) {
        contactUsTags.clear();
        if (tags != null) {
            contactUsTags.addAll(tags);
        }
        contactUsTitle = title;
        return this;
    }

    public FaqOptions filterByTags(List<String> tags, String title, FilterType type) {
        filterTags.clear();
        if (tags != null) {
            filterTags.addAll(tags);
        }
        filterTitle = title;
        filterType = type;
        return this;
    }

    public List<String> getFilterTags() {
        return filterTags;
    }
}
