/*
 * Extends GoalCard with view state that has no @SerializedName: filter input fields, a manager
 * code and name, parent, self-goal and user-list flags, a subordinate count, a source string and a
 * map of filter values. It inherits GoalCard's equality, so two contexts with the same assignee id
 * compare equal whatever this added state holds, and it shares the constant hash. GoalCard and
 * GoalsCardResponse both hold lists of these.
 */
package in.lansavik.android.core.models.goals;

import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.inputfields.InputFieldType;

import java.util.List;
import java.util.Map;

public class GoalCardContext extends GoalCard {
    private List<InputFieldType> filters;
    private CodeName manager;
    private boolean parentCard;
    private boolean isSelfGoal;
    private int subordinateCount;
    private boolean isUserlist;
    private String source;
    /**
     * String-to-string map reached through getmFilterValues and setmFilterValues; it stays null
     * until set.
     */
    private Map<String, String> mFilterValues;

    public List<InputFieldType> getFilters() {
        return filters;
    }

    public CodeName getManager() {
        return manager;
    }

    public String getSource() {
        return source;
    }

    public int getSubordinateCount() {
        return subordinateCount;
    }

    public Map<String, String> getmFilterValues() {
        return mFilterValues;
    }

    public boolean isParentCard() {
        return parentCard;
    }

    public boolean isSelfGoal() {
        return isSelfGoal;
    }

    public boolean isUserlist() {
        return isUserlist;
    }

    public void setFilters(List<InputFieldType> filters) {
        this.filters = filters;
    }

    public void setManager(CodeName manager) {
        this.manager = manager;
    }

    public void setParentCard(boolean parentCard) {
        this.parentCard = parentCard;
    }

    public void setSelfGoal(boolean selfGoal) {
        isSelfGoal = selfGoal;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSubordinateCount(int subordinateCount) {
        this.subordinateCount = subordinateCount;
    }

    public void setUserlist(boolean userlist) {
        isUserlist = userlist;
    }

    public void setmFilterValues(Map<String, String> filterValues) {
        this.mFilterValues = filterValues;
    }
}
