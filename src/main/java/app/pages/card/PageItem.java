/*
 * Holds the page and fetcher for one pager position; bind shows the page's name and content in a
 * PageView, and update swaps both in place so the item object in CardPager's map stays the same.
 */
package app.pages.card;

import in.lansavik.android.core.models.hello.Page;
import app.ui.page.PageView;

public class PageItem {
  private Page page = null;
  private PageFetcher fetcher;
  private String pageCode;

  public PageItem(Object page, PageFetcher fetcher) {
    this.page = (Page) page;
    this.fetcher = fetcher;
    if (this.page != null) {
      this.pageCode = this.page.getCode();
    }
  }

  public PageFetcher getFetcher() {
    return fetcher;
  }

  public void bind(PageView pageView, int position) {
    pageView.setCategoryType(page.getName());
    pageView.showPage(page);
  }

  public PageItem update(Page page, PageFetcher fetcher) {
    this.page = page;
    this.fetcher = fetcher;
    if (this.page != null) {
      this.pageCode = this.page.getCode();
    }
    return this;
  }

}
