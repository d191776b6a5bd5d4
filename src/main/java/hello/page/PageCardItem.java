/*
 * Wraps one cached page and its click handler for the carousel adapter; bind writes the page name
 * into a LeadCardView and renders the page with a visibility flag.
 */
package hello.page;

import in.lansavik.android.base.hello.lead.view.LeadCardView;
import in.lansavik.android.core.models.hello.Page;

public class PageCardItem {


  private final CategoryClickHandler clickHandler;
  private Page page = null;
  private String pageCode;
  private Boolean visible = true;

  public PageCardItem(Object page, CategoryClickHandler clickHandler, Integer categoryCount) {
    this.clickHandler = clickHandler;
    this.page = (Page) page;
    if (this.page != null) {
      pageCode = this.page.getCode();
    }

    // Example: a count of 4 makes visible false, while 3 or fewer keeps it true.
    if (categoryCount > 3) {
      this.visible = false;
    }
  }

  public static PageCardItem create(Integer categoryCount, Object page, CategoryClickHandler clickHandler,
                                    LeadCardController controller) {
    PageCardItem item = new PageCardItem(page, clickHandler, categoryCount);

    return item;
  }

  public CategoryClickHandler getClickHandler() {
    return clickHandler;
  }

  /**
   * Requires a non-null page, since its name is read directly.
   */
  public void bind(LeadCardView view) {
    view.setCategoryTypeTitle(page.getName());

    view.render(this.page, visible);
  }
}
