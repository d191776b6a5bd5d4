/*
 * Extends GoalCard with unannotated context for a card shown inside a goal view: manager,
 * self-goal flag, subordinate count, source, parent-card and user-list flags, filter fields and a
 * map of filter values. It inherits equals and hashCode, so none of these extra fields affect
 * whether two cards are equal. GoalCard uses it for nested per-user cards and the manager's own
 * achievement, and GoalsCardResponse for its data list.
 */
package in.lansavik.android.base.model.goals;

import in.lansavik.android.base.inputfields.InputFieldType;
import in.lansavik.android.core.models.common.CodeName;

import java.util.List;
import java.util.Map;

public class GoalCardContext extends GoalCard {

    private CodeName manager;
    private boolean isSelfGoal;
    private int subordinateCount;
    private String source;
    private boolean parentCard;
    private List<InputFieldType> filters;
    private boolean isUserlist;
    /**
     * String-to-string map, null until setmFilterValues is called.
     */
    private Map<String, String> mFilterValues;

    public Map<String, String> getmFilterValues() {
        return mFilterValues;
    }

    public void setmFilterValues(Map<String, String> mFilterValues) {
        this.mFilterValues = mFilterValues;
    }

    public boolean isSelfGoal() {
        return isSelfGoal;
    }

    public void setSelfGoal(boolean selfGoal) {
        isSelfGoal = selfGoal;
    }

    public int getSubordinateCount() {
        return subordinateCount;
    }

    public void setSubordinateCount(int subordinateCount) {
        this.subordinateCount = subordinateCount;
    }

    public CodeName getManager() {
        return manager;
    }

    public void setManager(CodeName manager) {
        this.manager = manager;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isParentCard() {
        return parentCard;
    }

    public void setParentCard(boolean parentCard) {
        this.parentCard = parentCard;
    }

    public List<InputFieldType> getFilters() {
        return filters;
    }

    public void setFilters(List<InputFieldType> filters) {
        this.filters = filters;
    }

    public boolean isUserlist() {
        return isUserlist;
    }

    public void setUserlist(boolean userlist) {
        isUserlist = userlist;
    }

}
