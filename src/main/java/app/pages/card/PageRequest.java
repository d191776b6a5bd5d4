/*
 * Builds page URLs and fetches one page per request, reporting back to CardPager. The URL is the
 * target page base URL plus the encoded page code and, when filters are set, the filters as
 * encoded JSON, so one string serves as both the request address and the cache key. execute runs a
 * CachedJsonHttpTask; responses carrying an error field are routed like failures to onPageError,
 * others to onPageLoaded.
 */
package app.pages.card;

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

public class PageRequest {
  private final String pageCode;
  private final CardPager listener;
  // Shared by all requests; the last constructed request's filters are used in page URLs.
  private static Map<String, String> filters;

  static CardPager getListener(PageRequest pageRequest) {
    return pageRequest.listener;
  }
  public PageRequest(String pageCode, CardPager listener, Map<String, String> filters) {
   this.pageCode = pageCode;
    this.listener = listener;
    PageRequest.filters = filters;
  }

  /**
   * Example: code "a b" gives the base URL plus "&page=a+b"; with non-empty filters an "&filters="
   * parameter holding the encoded JSON follows. Each parameter begins with "&".
   */
  public static String buildPageUrl(String pageCode){
    String url = BaseUrls.getTargetPageUrl() + queryParam("page", pageCode);
    if (filters != null && !filters.isEmpty()) {
      url += queryParam("filters", Gson.getInstance().toJson(PageRequest.filters));
    }
    return  url;
  }

  /**
   * String.valueOf turns a null value into the text "null"; UTF-8 is always supported, so the
   * catch is not expected to run.
   */
  private static String queryParam(String paraName, String paramValue) {
    try {
      return "&" + paraName + "=" + URLEncoder.encode(String.valueOf(paramValue), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  public void execute(Page page) {
    Class responseClass = Page.class;
    // Computed once, so both callbacks write to the cache under the same key the request used,
    // even if the shared filters change meanwhile.
    String url = buildPageUrl(this.pageCode);
    
    CachedJsonHttpTask<Page> task = new CachedJsonHttpTask<Page>(responseClass,
        new TaskCallback<Page>() {

          @Override
          public void onSuccess(Page data) {
            if (data.getError() != null) {
              onFailure(data.getError());
            } else {
              getListener(PageRequest.this).onPageLoaded(url, data);
            }
          }

          @Override
          public void onTaskEnd() {

          }

          @Override
          public void onFailure(String error) {
            Log.e("TCACT", "Error in fetching page==" + error);
            getListener(PageRequest.this).onPageError(url, error, page);
          }

          @Override
          public Context getActivity() {
            return null;
          }
        }, url);

    task.start();
  }
}
