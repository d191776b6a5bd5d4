/*
 * Pairs a Draft with an expanded flag and an optional title; the two-argument constructor leaves
 * the title null, and no method changes the fields afterwards.
 */
package app.pages.state;

import app.drafts2.Draft;

public class PageState {
  private Draft page;
  private boolean expanded;
  private String title;

  public PageState(Draft page, boolean expanded) {
    this.page = page;
    this.expanded = expanded;
  }

  public Draft getPage() {
    return page;
  }

  public String getTitle() {
    return title;
  }

  public boolean isExpanded() {
    return expanded;
  }

  public PageState(Draft page, boolean expanded, String title) {
    this.page = page;
    this.expanded = expanded;
    this.title = title;
  }
}
