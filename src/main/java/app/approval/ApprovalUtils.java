/*
 * Static helpers for the approval screens: button labels, approver chip text, and checks on
 * whether an approval request still waits on the signed-in user. The pending check chains three
 * tests, each reading the user from DataController: the request's assignee-pending flag, a region
 * shared between the user and the assignment's approver regions, and no action yet by this user.
 * Other helpers turn approver category tokens into code/name pairs through ApproverFetcher, read
 * field-level approval settings from the module config, and find review fields in a list.
 */
package app.approval;

import android.content.Context;
import android.text.TextUtils;

import com.getvymo.android.R;

import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.approvals.ActionData;
import in.lansavik.android.core.models.approvals.ApprovalAction;
import in.lansavik.android.core.models.approvals.ApprovalInfo;
import in.lansavik.android.core.models.approvals.NextApprovers;
import in.lansavik.android.core.models.approvals.Results;
import in.lansavik.android.core.models.approvals.ReviewDataType;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.users.CATEGORY;
import in.lansavik.android.core.models.users.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.config.ConfigAccessor;
import app.config.DataController;
import app.settings.AppConfig;

public class ApprovalUtils {

    /**
     * Picks a string resource id for the approval button; showCheck wins over showSubmit, so
     * (true, true) gives check_for_approval and (false, false) falls back to submit.
     */
    public static int approvalButtonLabel(boolean showCheck, boolean showSubmit) {
        if (showCheck) {
            return R.string.check_for_approval;
        } else if (showSubmit) {
            return R.string.send_for_approval;
        }
        return R.string.submit;

    }

    /**
     * Returns the approver's name, with a plural size suffix only for GROUP approvers that carry a
     * size; a null approver or context gives an empty string.
     */
    public static String approverDisplayName(Context context, NextApprovers mNextApprover) {
        if (mNextApprover == null || context == null) {
            return "";
        }
        String name = mNextApprover.getName();
        if ("GROUP".equals(mNextApprover.getType()) && mNextApprover.getSize() != null) {
            // The size is passed twice, once to pick the plural form and once as the value
            // formatted into it.
            name = name + context.getResources().getQuantityString
                    (R.plurals.approvals_group_level_chip_size_text, mNextApprover.getSize(),
                            mNextApprover.getSize());
        }
        return name;
    }

    public static String approverLevelText(Context context, NextApprovers mNextApprover) {
        if (mNextApprover == null || context == null) {
            return "";
        }
        // The level number is joined straight onto the approver_level text, so level 2 yields that
        // text followed by "2"; a non-empty message adds the group-level title formatted with it.
        String levelText = context.getString(R.string.approver_level) + mNextApprover.getLevel();
        if (!TextUtils.isEmpty(mNextApprover.getMessage())) {
            levelText += context.getString
                    (R.string.approvals_group_level_title_text, mNextApprover.getMessage());
        }
        return levelText;
    }

    /**
     * A null features object reads as bulk approval off.
     */
    public static boolean isBulkApprovalEnabled() {
        return AppConfig.getFeatures() != null && AppConfig.getFeatures().isBulkApproval();
    }

    /**
     * True when any action in the current assignment belongs to the signed-in user, matching user
     * codes case-insensitively; no user, no assignment or no actions means false.
     */
    public static boolean hasUserActed(ApprovalInfo info) {
        if (DataController.getCurrentUser() == null) {
            return false;
        }

        String currentUserCode = DataController.getCurrentUser().getCode();
        if (info.getCurrentAssignment() == null || Util.isListEmpty(info.getCurrentAssignment().getApprovalActions())) {
            return false;
        }
        for (ApprovalAction approvalAction : info.getCurrentAssignment().getApprovalActions()) {
            if (currentUserCode != null && approvalAction != null && approvalAction.getUser() != null &&
                    currentUserCode.equalsIgnoreCase(approvalAction.getUser().getCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the signed-in user's own region or any of their authorised group regions appears
     * among the assignment's approver regions.
     */
    public static boolean isInApproverRegion(ApprovalInfo info) {

        if (DataController.getCurrentUser() == null || info.getCurrentAssignment() == null
                || Util.isListEmpty(info.getCurrentAssignment().getApproverRegions())) {
            return false;
        }

        User user = DataController.getCurrentUser();
        List<String> userRegionAndAuthorisedGroupRegions = user.getAuthorisedGroupRegions();
        // The user's region is added to the list returned by getAuthorisedGroupRegions, so a user
        // in "north" with group regions ["east"] is checked as ["east", "north"]; one shared
        // region is enough.
        if (!TextUtils.isEmpty(user.getRegion())) userRegionAndAuthorisedGroupRegions.add(user.getRegion());
        List<String> commonRegions = Util.getIntersectionOfTwoLists(userRegionAndAuthorisedGroupRegions, info.getCurrentAssignment().getApproverRegions());
        return !Util.isListEmpty(commonRegions);
    }

    /**
     * Each token is matched case-insensitively against the CATEGORY names, and tokens matching
     * none are ignored.
     */
    public static List<CodeName> resolveApproverCategories(List<String> approverList, Map<String, Set<String>> regionGroupMapping) {
        List<CodeName> approvers = new ArrayList<>();
        // Users from every matched category collect in one HashSet, so the output order follows
        // the set's iteration, not approverList's order.
        Set<User> set = new HashSet<>();
        for (String metadata : approverList) {
            if (CATEGORY.CATEGORY_MANAGERS.toString().equalsIgnoreCase(metadata))
                set.addAll(ApproverFetcher.getUsersByCategory(CATEGORY.CATEGORY_MANAGERS, regionGroupMapping).getResults());
            if (CATEGORY.CATEGORY_PEERS.toString().equalsIgnoreCase(metadata))
                set.addAll(ApproverFetcher.getUsersByCategory(CATEGORY.CATEGORY_PEERS, regionGroupMapping).getResults());
            if (CATEGORY.CATEGORY_SUBORDINATES.toString().equalsIgnoreCase(metadata))
                set.addAll(ApproverFetcher.getUsersByCategory(CATEGORY.CATEGORY_SUBORDINATES, regionGroupMapping).getResults());
            if (CATEGORY.CATEGORY_DIRECT_REPORTS.toString().equalsIgnoreCase(metadata))
                set.addAll(ApproverFetcher.getUsersByCategory(CATEGORY.CATEGORY_DIRECT_REPORTS, regionGroupMapping).getResults());
            if (CATEGORY.CATEGORY_SUPER_MANAGERS.toString().equalsIgnoreCase(metadata))
                set.addAll(ApproverFetcher.getUsersByCategory(CATEGORY.CATEGORY_SUPER_MANAGERS, regionGroupMapping).getResults());
            // The self category adds a User built from DataController.getStrippedGoalsText() as
            // name and getCachedKeyValue() as code instead of fetching one.
            if (CATEGORY.CATEGORY_SELF.toString().equalsIgnoreCase(metadata)) {
                User u = new User();
                u.setName(DataController.getStrippedGoalsText());
                u.setCode(DataController.getCachedKeyValue());
                set.add(u);
            }
        }
        // With no matching tokens the set stays empty and an empty list, not null, is returned.
        if (!set.isEmpty()) {
            for (User user : set) {
                approvers.add(new CodeName(user.getCode(), user.getName()));
            }
        }
        return approvers;
    }

    /**
     * All three must hold: the assignee-pending flag is TRUE (null counts as false), the user
     * shares an approver region, and the user has not acted yet.
     */
    public static boolean isPendingForCurrentUser(ApprovalInfo info) {
        if (info == null) return false;
        return Boolean.TRUE.equals(info.getAssigneeActionPending()) && isInApproverRegion(info) && !hasUserActed(info);
    }

    /**
     * Walks results, data, task and approval info, returning false at the first null link.
     */
    public static boolean isResultsPendingForUser(Results results) {
        if (results != null && results.getData() != null && results.getData().getTask() != null
                && results.getData().getTask().getApprovalInfo() != null) {
            return isPendingForCurrentUser(results.getData().getTask().getApprovalInfo());
        }
        return false;
    }


    /**
     * True when the module's approval mapping for the request's state change turns on field level
     * approval for this field.
     */
    public static boolean isApprovalEnabled(String fieldCode, ApprovalInfo info) {
        // Requests without action data cannot be matched to a state change, so they report false.
        if (info == null || info.getActionData() == null) {
            return false;
        }
        ActionData actionData = info.getActionData();
        // A module code unknown to ConfigAccessor passes a null mapping on to
        // FieldLevelApprovals.isEnabled instead of returning early.
        ModulesListItem module = ConfigAccessor.getModuleByCode(actionData.getModule());
        return FieldLevelApprovals.isEnabled(fieldCode, actionData.getFromState(), actionData.getState(),
                module == null ? null : module.getApprovalConfigMapping());
    }

    /** The review field of the given input code, in a group or on its own; null when absent. */
    public static ReviewDataType.ReviewFieldType findReviewFieldType(List<ReviewDataType> list, String code) {
        if (list == null || code == null) {
            return null;
        }
        // Items are scanned in list order and a group's inputs are searched before moving on, so
        // the first match in that flattened order wins.
        for (ReviewDataType item : list) {
            if (item instanceof ReviewDataType.ReviewGroupType) {
                for (ReviewDataType.ReviewFieldType field : ((ReviewDataType.ReviewGroupType) item).getInputs()) {
                    if (code.equals(field.getReviewField().getCode())) {
                        return field;
                    }
                }
            } else if (item instanceof ReviewDataType.ReviewFieldType
                    && code.equals(((ReviewDataType.ReviewFieldType) item).getReviewField().getCode())) {
                return (ReviewDataType.ReviewFieldType) item;
            }
        }
        return null;
    }
}
