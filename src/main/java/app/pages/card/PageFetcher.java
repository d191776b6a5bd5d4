/*
 * Retries one page: load reads the filters back from the arguments' JSON, clears the page's cached
 * error through CardPager, then executes a new PageRequest for it.
 */
package app.pages.card;

import android.os.Bundle;

import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.hello.Page;

import java.util.Map;

public class PageFetcher {
  private Bundle arguments;
  private Page page;

  public PageFetcher(Page page, Bundle arguments) {
    this.arguments = arguments;
    this.page = page;
  }

  public void load(CardPager cardPager) {
    String filterValues = ((Bundle) arguments.clone()).getString("filter_values");
    Map<String, String> filters = Gson.getInstance().fromJson(filterValues, Map.class);
    cardPager.clearError(page.getCode());
    new PageRequest(page.getCode(), cardPager, filters).execute(page);
  }
}
