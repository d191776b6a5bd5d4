/*
 * A BaseResponse carrying a list of PinnedLocation records and a timestamp.
 */
package in.lansavik.android.base.model.location;

import in.lansavik.android.base.model.network.BaseResponse;
import in.lansavik.android.base.model.network.OfflineGenericObject;

import java.util.Collections;
import java.util.List;

@OfflineGenericObject
public class PinnedLocations extends BaseResponse {

  private List<PinnedLocation> result;
  private long timestamp;

  public List<PinnedLocation> getResult() {
    // A missing list becomes Collections.emptyList(), so callers never get null. That list is
    // immutable: adding to it throws UnsupportedOperationException, so new items must go in
    // through setResult.
    if (result == null) {
      result = Collections.emptyList();
    }
    return result;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setResult(List<PinnedLocation> result) {
    this.result = result;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }
}
