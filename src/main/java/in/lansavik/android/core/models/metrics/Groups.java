/*
 * Response holding a named group of Sections, each of which lists MetricsItem entries.
 */
package in.lansavik.android.core.models.metrics;

import in.lansavik.android.core.models.network.BaseResponse;

import java.util.List;

public class Groups extends BaseResponse {
    private String name;
    private List<Sections> sections;

    public String getName() {
        return name;
    }

    public List<Sections> getSections() {
        return sections;
    }
}
