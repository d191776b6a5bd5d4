/*
 * Top of a three-level result: a named group holds Sections, and each Sections holds MetricsItem
 * entries. Extending BaseResponse brings the error fields with it.
 */
package in.lansavik.android.base.model.metrics;

import in.lansavik.android.base.model.network.BaseResponse;

import java.util.List;

public class Groups extends BaseResponse {

    private String name;
    private List<Sections> sections;

    public Groups() {

    }

    public String getName () {
        return this.name;
    }

    public List<Sections> getSections () {
        return this.sections;
    }

}
