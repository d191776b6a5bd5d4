/*
 * Holds a link's URL, title and expanded flag; all three are set in the constructor and never
 * change.
 */
package app.pages.state;

public class PageLink {
  private String url;
  private boolean expanded;
  private String title;

  public PageLink(String url, boolean expanded, String title) {
    this.url = url;
    this.expanded = expanded;
    this.title = title;
  }

  public String getUrl() {
    return url;
  }

  public String getTitle() {
    return title;
  }

  public boolean isExpanded() {
    return expanded;
  }
}
