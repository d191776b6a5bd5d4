/*
 * A directions response holding a list of routes and a status string, as a BaseResponse.
 */
package in.lansavik.android.base.model.location;

import in.lansavik.android.core.models.network.BaseResponse;

import java.util.List;

public class GoogleDirectionApiResponse extends BaseResponse {
  private List<GoogleRoute> routes;
  private String status;

  public List<GoogleRoute> getRoutes() {
    return routes;
  }

  public String getStatus() {
    return status;
  }
}
