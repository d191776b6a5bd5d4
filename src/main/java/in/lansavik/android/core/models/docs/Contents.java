package in.lansavik.android.core.models.docs;

import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.network.OfflineGenericObject;

import java.util.List;

/**
 * The contents of one docs category.
 */
@OfflineGenericObject
public class Contents extends BaseResponse {

    private List<Content> results;

    public List<Content> getResults() {
        return results;
    }
}
