/*
 * Fetches one hello page over HTTP and reports the outcome to a LeadCardController. The URL built
 * from page code, start state and filters is both the request address and the DataCache key the
 * controller uses, so buildUrl and fetch must build identical strings for the same inputs. Filters
 * live in a static field that each constructor call overwrites, so buildUrl's output depends on
 * the most recently created fetcher.
 */
package hello.page;

import android.content.Context;
import android.util.Log;

import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.hello.Page;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import callbacks.TaskCallback;

public class PageFetcher {
  private static Map<String, String> filters;
  private final LeadCardController callback;
  private final String startState;
  private final String pageCode;

  public PageFetcher(String startState, String pageCode, LeadCardController callback,
                     Map<String, String> filters) {
    this.pageCode = pageCode;
    this.startState = startState;
    this.callback = callback;
    this.filters = filters;
  }

  public static String buildUrl(String pageCode, String startState) {
    String params = BaseUrls.getHelloPagesUrl();
    // Parameters are appended to the base pages URL, each with a leading '&'; for example, page P1
    // and start state S give the base followed by "&page=P1&start_state=S".
    params += queryParam("page", pageCode);
    params += queryParam("start_state", startState);

    // Filters are added only when non-empty, so empty filters and no filters give the same key.
    if (filters != null && !filters.isEmpty()) {
      params += queryParam("filters", Gson.getInstance().toJson(filters));
    }
    return params;
  }

  private static String queryParam(String key, String value) {
    try {
      // String.valueOf turns a null value into the text "null", so a missing start state still
      // yields a parameter; UTF-8 is a required Java charset, so the exception path is not
      // expected.
      return "&" + key + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  public void fetch() {

    final String url = buildUrl(pageCode, startState);

    new CachedJsonHttpTask<Page>(Page.class, new TaskCallback<Page>() {
      @Override
      public void onSuccess(Page page) {
        // A page that arrives carrying an error goes through onFailure, so the controller stores
        // that error on the cached page.
        if (page.getError() != null) {
          onFailure(page.getError());
        } else {
          callback.onPageFetched(url, page);
        }
      }

      @Override
      public void onTaskEnd() {

      }

      @Override
      public Context getActivity() {
        return null;
      }

      @Override
      public void onFailure(String error) {

        Log.e("LCACT", "Error in fetching page==" + error);
        // The url captured before the request is passed back so the controller updates the same
        // cache entry.
        callback.onFetchError(url, error);
      }


    }, url).start();

  }
}
