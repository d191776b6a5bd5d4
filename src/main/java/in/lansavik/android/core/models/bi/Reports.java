package in.lansavik.android.core.models.bi;

import in.lansavik.android.core.models.network.BaseResponse;

import java.util.List;
import java.util.Map;

/**
 * The reports and dashboards the user can open, with the categories they are grouped in.
 */
public class Reports extends BaseResponse {

    private List<Report> reports;
    private List<Report> dashboards;
    private Map<String, Category> categories;

    public Map<String, Category> getCategories() {
        return categories;
    }

    public List<Report> getDashboards() {
        return dashboards;
    }

    public List<Report> getReports() {
        return reports;
    }
}
