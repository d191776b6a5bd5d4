/*
 * Holds one page of LWResults entries plus a total count, along with the filter and sort options
 * inherited from ListResponse.
 */
package in.lansavik.android.base.model.jalmetor.lwDisposition;

import in.lansavik.android.core.models.list.ListResponse;

import java.util.List;

public class LWDisposition extends ListResponse {
  private List<LWResults> results;
  private int total;

  public List<LWResults> getResults() {
    return results;
  }

  public int getTotal() {
    return total;
  }
}
