package in.lansavik.android.core.models.hello;

import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.targets.Target;

import java.util.List;

/**
 * One page of a hello screen card; the card_type of its JSON picks the subclass.
 */
public class Page extends BaseResponse {

    private String code;
    private String name;
    private boolean computed;
    private long lastUpdated;
    private List<Category> categories;
    private List<Target> targets;

    public List<Category> getCategories() {
        return categories;
    }

    public String getCode() {
        return code;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public String getName() {
        return name;
    }

    public List<Target> getTargets() {
        return targets;
    }

    public boolean isComputed() {
        return computed;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setComputed(boolean computed) {
        this.computed = computed;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setName(String name) {
        this.name = name;
    }
}
