/*
 * Search result set that carries the matching Lead objects, the query string that produced them
 * and a count, on top of BaseResponse.
 */
package in.lansavik.android.core.models.jalmetor.lwSearch;

import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.network.BaseResponse;

import java.util.List;

public class LWSearchResults extends BaseResponse {
  private List<Lead> vos;
  private String query;
  private int count;

  public int getCount() {
    return count;
  }

  /**
   * Returns the vos field; it is null if the response carried no list.
   */
  public List<Lead> getLWVosResults() {
    return vos;
  }

  public String getQuery() {
    return query;
  }
}
