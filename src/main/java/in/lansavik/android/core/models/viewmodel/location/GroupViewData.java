/*
 * Bundles two display flags, a count and a PinnedLocationsModel. All of them are fixed at
 * construction except the count.
 */
package in.lansavik.android.core.models.viewmodel.location;

import in.lansavik.android.core.models.location.PinnedLocationsModel;

public class GroupViewData {
    private boolean showAll;
    private boolean showAddNew;
    private int count;
    private PinnedLocationsModel mPinnedLocationsModel;
    /**
     * The count parameter sits between the two flags, unlike the field order, so swapping the
     * boolean arguments still compiles.
     */
    public GroupViewData(boolean showAll, int count, boolean showAddNew, PinnedLocationsModel pinnedLocationsModel) {
        this.showAll = showAll;
        this.count = count;
        this.showAddNew = showAddNew;
        this.mPinnedLocationsModel = pinnedLocationsModel;
    }

    public int getCount() {
        return count;
    }

    public PinnedLocationsModel getPinnedLocationsModel() {
        return mPinnedLocationsModel;
    }

    public boolean isShowAddNew() {
        return showAddNew;
    }

    public boolean isShowAll() {
        return showAll;
    }

    /**
     * The only mutator, so the flags and model keep their constructor values.
     */
    public void setCount(int count) {
        this.count = count;
    }
}
