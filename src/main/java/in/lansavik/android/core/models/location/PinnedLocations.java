/*
 * Holds a list of pinned locations with a timestamp, on top of the shared BaseResponse fields.
 */
package in.lansavik.android.core.models.location;

import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.network.OfflineGenericObject;

import java.util.Collections;
import java.util.List;

@OfflineGenericObject
public class PinnedLocations extends BaseResponse {

  private List<PinnedLocation> result;
  private long timestamp;

  public List<PinnedLocation> getResult() {
    // Collections.emptyList() is immutable, so adding to the returned list throws
    // UnsupportedOperationException until setResult supplies a mutable list.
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
