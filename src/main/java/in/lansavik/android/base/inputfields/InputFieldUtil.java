/*
 * Static helpers for showing input fields read-only and for building user pickers.
 * addInputFieldView and addReadOnlyInputFieldView turn saved InputFieldValues into read-only card
 * views and add them to a layout. createInputFieldGroupsWithOptions turns a grouping map, such as
 * the one built by InputFieldGroupUtil, into InputFieldsGroup instances through
 * InputFieldGroupType, skipping meeting groups and location groups when the lead has no locations.
 * addLeadLocationValues adds a lead's tagged locations as values under "_tag_" codes, which match
 * the synthetic tag fields made during grouping. The user helpers convert User lists to CodeName
 * lists, fetch users per category with a leading group entry, and split them into group and
 * individual sections.
 */
package in.lansavik.android.base.inputfields;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;

import de.greenrobot.event.EventBus;

import in.lansavik.android.base.inputfields.arrayinputfield.helper.ArrayInputFieldUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.expandablerecycleview.SectionTitle;
import in.lansavik.android.core.models.inputfields.DisplayMode;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.inputfields.SifgOptions;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.location.PinnedLocation;
import in.lansavik.android.core.models.users.CATEGORY;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.models.users.Users;
import in.lansavik.android.core.utils.CustomCloner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.approval.ApproverFetcher;

import app.config.DataController;

import app.view.CardView;

/**
 * Utility class for various input field related tasks
 */
public class InputFieldUtil {

    /**
     * Private constructor; the class is used only through its static methods.
     */
    private InputFieldUtil() {

    }

    /**
     * Adds view for the inputFieldValue
     * <p>
     * Adds view based upon the type {@link #addReadOnlyInputFieldView}
     * <p>
     * Values of the type sub_tasks are wrapped in a sub task view
     *
     * @param layout          the LinearLayout to which the new view is added
     * @param inputFieldValue the inputFieldValue object with the corresponding details
     * @param activity        the activity
     * @param bundle          the bundle
     * @param eventBus        the eventBus for current screen
     * @param source          screen source
     */
    public static void addInputFieldView(LinearLayout layout, InputFieldValue inputFieldValue
            , AppCompatActivity activity, Bundle bundle, EventBus eventBus, String source) {

        // Sub tasks are wrapped in a layout titled "Task - <name>", and their inner field is drawn
        // read-only inside its special container.
        if ("sub_tasks".equals(inputFieldValue.getType())) {
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            LinearLayout subTaskView = (LinearLayout) layoutInflater.inflate(R.layout.sub_task_history_view, null);
            TextView name = subTaskView.findViewById(R.id.name);
            name.setText(activity.getResources().getString(R.string.task) + " - " + inputFieldValue.getName());
            LinearLayout linearLayout = subTaskView.findViewById(R.id.special_view_container_sub_task);
            // Cleared so the wrapper's container holds only the one field added below.
            linearLayout.removeAllViews();

            // The type, name and value changes below are made on the object returned by deepClone,
            // not on inputFieldValue.
            InputFieldValue inputFieldValue2 = CustomCloner.getInstance().deepClone(inputFieldValue);
            if (null != inputFieldValue.getValue()) {
                // The value is split on literal dots; "text.Note.hello" gives type "text", name
                // "Note" and value "hello". A fourth or later part is dropped, so "text.Note.1.5"
                // gives value "1".
                String[] data = inputFieldValue.getValue().split("\\.");
                // With two or fewer parts, the clone keeps its original type, name and value.
                if (data.length > 2) {
                    inputFieldValue2.setType(data[0]);
                    inputFieldValue2.setName(data[1]);
                    inputFieldValue2.setValue(data[2]);
                }
            }

            // The inner field is added into the wrapper's container, and the wrapper is then added
            // to the caller's layout.
            addReadOnlyInputFieldView(linearLayout, inputFieldValue2, activity, bundle, eventBus, source);
            layout.addView(subTaskView);
        } else {
            addReadOnlyInputFieldView(layout, inputFieldValue, activity, bundle, eventBus, source);
        }
    }

    /**
     * @param inputFieldValues input field values list
     * @param lead             lead
     * @return returns an inputFieldValues
     */
    public static List<InputFieldValue> addLeadLocationValues(List<InputFieldValue> inputFieldValues, Lead lead) {
        // Without a lead or its locations, the list comes back unchanged; the list is changed in
        // place and also returned, so it must be non-null when the lead has tagged locations.
        if (lead != null && lead.getLocations() != null) {
            for (PinnedLocation pinnedLocation : lead.getLocations()) {
                // Locations without a tag are skipped, because the value code is built from the
                // tag code.
                if (pinnedLocation.getTag() != null) {
                    InputFieldValue inputFieldValue = new InputFieldValue();
                    // The "_tag_" code matches the synthetic location fields that
                    // InputFieldGroupUtil.groupInputFieldTypes adds for mandatory tags.
                    inputFieldValue.setCode("_tag_" + pinnedLocation.getTag().getCode());
                    inputFieldValue.setName(pinnedLocation.getName());
                    // The whole pinned location is stored as JSON, the form that
                    // groupInputFieldValues parses back into a VymoLocation.
                    inputFieldValue.setValue(Gson.getInstance().toJson(pinnedLocation));
                    inputFieldValue.setType("location");
                    inputFieldValues.add(inputFieldValue);
                }
            }
        }
        return inputFieldValues;
    }

    /**
     * Same conversion as userListToCodeNames, but it returns the list typed as ICodeName.
     */
    public static List<ICodeName> userListToICodeNames(List<User> users) {
        List<ICodeName> codeNames = new ArrayList<>();
        if (!Util.isListEmpty(users)) {
            for (User user : users) {
                CodeName codeName = new CodeName(user.getCode(), user.getName(), user.getType(), user.getDescription());
                // Records the user's hierarchy count as meta data on each entry.
                codeName.addMetaItem("user_hierarchy_count", user.getUserHierarchyCount());
                // Remote info is copied only when Util.isMSTeamsEnabledV2 returns true.
                if(Util.isMSTeamsEnabledV2()){
                    codeName.setRemoteInfo(user.getRemoteInfo());
                }
                codeNames.add(codeName);
            }
        }
        return codeNames;
    }

    /**
     * A null or empty user list gives an empty list.
     */
    public static List<CodeName> userListToCodeNames(List<User> users) {
        List<CodeName> codeNames = new ArrayList<>();
        if (!Util.isListEmpty(users)) {
            for (User user : users) {
                CodeName codeName = new CodeName(user.getCode(), user.getName(), user.getType(), user.getDescription());
                codeName.addMetaItem("user_hierarchy_count", user.getUserHierarchyCount());
                if(Util.isMSTeamsEnabledV2()){
                    codeName.setRemoteInfo(user.getRemoteInfo());
                }
                codeNames.add(codeName);
            }
        }
        return codeNames;
    }

    /**
     * Create input field groups from the fields and group type codeNames
     *
     * @param fieldsAndGroups mapping of validated fields by groupType
     * @param values          values to be shown in the activity
     * @param groupCode       group code based on which the groups are added
     * @param bundle          bundle for activity
     * @param activity        activity
     * @return returns list of inputFieldGroup
     */
    public static List<InputFieldsGroup> createInputFieldGroups(Map<CodeName, List<InputFieldType>> fieldsAndGroups,
                                                                List<InputFieldValue> values,
                                                                final String groupCode,
                                                                final Bundle bundle,
                                                                EventBus eventBus,
                                                                Activity activity,
                                                                Lead lead) {
        // Uses no display mode and no index list, and sets showAlways to true, so every created
        // group gets shouldShowAlways true.
        return createInputFieldGroupsWithOptions(fieldsAndGroups, values, groupCode, bundle, eventBus, activity, lead, null,null, true);
    }
    /**
     * Create input field groups from the fields and group type codeNames
     *
     * @param fieldsAndGroups mapping of validated fields by groupType
     * @param values          values to be shown in the activity
     * @param groupCode       group code based on which the groups are added
     * @param bundle          bundle for activity
     * @param activity        activity
     * @return returns list of inputFieldGroup
     */
    public static List<InputFieldsGroup> createInputFieldGroupsWithOptions(Map<CodeName, List<InputFieldType>> fieldsAndGroups,
                                                                List<InputFieldValue> values,
                                                                final String groupCode,
                                                                final Bundle bundle,
                                                                EventBus eventBus,
                                                                Activity activity,
                                                                Lead lead,
                                                                DisplayMode displayMode,
                                                                List<Integer> index,
                                                                boolean showAlways) {
        List<InputFieldsGroup> inputFieldsGroups = new ArrayList<>();
        // Positions follow the map's key order; for a LinkedHashMap from groupInputFieldTypes that
        // is the configured group order.
        List<CodeName> codeNames = new ArrayList<>(fieldsAndGroups.keySet());
        for(int i=0; i< codeNames.size() ; i++) {
            CodeName groupType = codeNames.get(i);
            // Meeting groups are never created, and location groups only when the lead has
            // locations; lead must be non-null whenever a location group is present.
            if ((!"meeting".equalsIgnoreCase(groupType.getType())
                    && (!"location".equalsIgnoreCase(groupType.getType())
                    || (lead.getLocations() != null && !lead.getLocations().isEmpty())))) {
                // A group type is built from each key so that it can choose between a location
                // group and a plain group.
                InputFieldGroupType ft = new InputFieldGroupType(groupType.getCode(), groupType.getName(), groupType.getType());
                // The activity must be an AppCompatActivity for this cast to succeed.
                InputFieldsGroup group = ft.createGroupWithDisplayMode((AppCompatActivity) activity, bundle, values,
                        fieldsAndGroups.get(groupType), EditMode.READ, false, eventBus, groupCode,displayMode,
                        i==(codeNames.size()-1),   index!=null && index.contains(i) || showAlways );
                inputFieldsGroups.add(group);
            }
        }
        return inputFieldsGroups;
    }

    /**
     * Merge two lists
     *
     * @param listA input field values 1st list
     * @param listB input field values 2nd list
     * @return returns merges list
     */
    public static List<InputFieldValue> mergeInputFieldValues(List<InputFieldValue> listA, List<InputFieldValue> listB) {
        // Always returns a new list with listA's items followed by listB's; null or empty inputs
        // add nothing, and duplicates are kept.
        List<InputFieldValue> list = new ArrayList<>();
        if (listA != null && !listA.isEmpty())
            list.addAll(listA);
        if (listB != null && !listB.isEmpty())
            list.addAll(listB);
        return list;
    }

    /**
     * @param context
     * @param users            list of users
     * @param hierarchyCode    hierarchy code of criteria
     * @return list of SectionTitle objects
     */
    public static List<SectionTitle> buildUserSectionTitles(Context context, List<ICodeName> users, String
            hierarchyCode) {
        List<SectionTitle> sectionTitles = new ArrayList<>();
        List<CodeName> tempGroups = new ArrayList<>();
        List<CodeName> tempUser = new ArrayList<>();
        if (!Util.isListEmpty(users)) {


            // A leading placeholder is dropped from the caller's list when its name contains the
            // localized "select" text, in any letter case, or its code is "none".
            if (users.get(0).getName().toLowerCase().contains(context.getResources().getString(R.string.select).toLowerCase()) || "none".equals(users.get(0).getCode())) {
                users.remove(0);
            }

            for (ICodeName codeName : users) {
                // Entries are copied into CodeName objects whose type and description come from
                // the user hierarchy getters, along with the meta object.
                CodeName c = new CodeName(codeName.getCode(), codeName.getName(), codeName.getUserHierarchyUserType(), codeName.getUserHierarchyUserDescription());
                c.setMeta(codeName.getMetaObject());
                // Entries of type "group" go to the groups section, and all others go to the
                // individual users section.
                if ("group".equals(codeName.getUserHierarchyUserType())) {
                    tempGroups.add(c);
                } else {
                    tempUser.add(c);
                }
            }
            SectionTitle sectionTitleGroup = new SectionTitle(context.getString(R.string.input_field_section_title_groups), tempGroups);

            // Both sections are added whenever users is non-empty, even if one of them has no
            // entries; the groups section comes first.
            sectionTitles.add(sectionTitleGroup);

            // The individual section title is formatted with hierarchyCode.
            sectionTitles.add(new SectionTitle(context.getString(R.string.input_field_section_title_individual_user, hierarchyCode), tempUser));
        }
        return sectionTitles;
    }

    /**
     * Matches one of three multi-select type strings exactly; a null type or null input gives
     * false.
     */
    public static boolean isMultiSelectType(InputFieldType inputFieldType) {
        return inputFieldType != null && inputFieldType.getType() != null && (inputFieldType.getType().equals("multi_select_check_box") ||
                inputFieldType.getType().equals("multi_select_auto_complete") || inputFieldType.getType().equals("multi_select_vo"));
    }

    /**
     * Method is used to loadUsersForCategories
     *
     * @param mActivity
     * @param categories
     * @param params
     * @return list of users
     */
    public static List<User> loadUsersForCategories(Activity mActivity, List<String> categories, Map<String, Set<String>> params) {
        // Categories are handled in the order given and matched case-insensitively against
        // CATEGORY names; a category that matches none adds nothing.
        Users users = new Users();
        for (String category : categories) {
            Users responseUsers;
            List<User> resultUsers;
            if (CATEGORY.CATEGORY_MANAGERS.toString().equalsIgnoreCase(category)) {
                responseUsers = ApproverFetcher.fetchUsers(CATEGORY.CATEGORY_MANAGERS, params);
                // A header entry of type "group" is added only when the fetch returns users; it is
                // placed before the users it heads and carries their count.
                if (!Util.isListEmpty(responseUsers.getResults())) {
                    User tempUser = new User();
                    tempUser.setName(mActivity.getString(R.string.managers));
                    tempUser.setCode(CATEGORY.CATEGORY_MANAGERS.toString());
                    tempUser.setDescription(StringUtils.getStringFromList(mActivity,
                            16,
                            2,
                            responseUsers.getResults()));
                    tempUser.setType("group");
                    tempUser.setUserHierarchyCount(responseUsers.getResults().size());
                    resultUsers = new ArrayList<>();
                    resultUsers.add(0, tempUser);
                    resultUsers.addAll(responseUsers.getResults());
                    users.addResults(resultUsers);
                }
            }
            if (CATEGORY.CATEGORY_PEERS.toString().equalsIgnoreCase(category)) {
                responseUsers = ApproverFetcher.fetchUsers(CATEGORY.CATEGORY_PEERS, params);
                if (!Util.isListEmpty(responseUsers.getResults())) {
                    User tempUser = new User();
                    tempUser.setName(mActivity.getString(R.string.peers));
                    tempUser.setCode(CATEGORY.CATEGORY_PEERS.toString());
                    tempUser.setDescription(StringUtils.getStringFromList(mActivity,
                            16,
                            2,
                            responseUsers.getResults()));
                    tempUser.setType("group");
                    tempUser.setUserHierarchyCount(responseUsers.getResults().size());
                    resultUsers = new ArrayList<>();
                    resultUsers.add(0, tempUser);
                    resultUsers.addAll(responseUsers.getResults());
                    users.addResults(resultUsers);
                }
            }
            if (CATEGORY.CATEGORY_SUBORDINATES.toString().equalsIgnoreCase(category)) {
                responseUsers = ApproverFetcher.fetchUsers(CATEGORY.CATEGORY_SUBORDINATES, params);
                List<User> subordinates = responseUsers.getResults();
                // The subordinate results pass through StringUtils.removeSelfUser before the
                // emptiness check and the header count.
                StringUtils.removeSelfUser(subordinates);

                if (!Util.isListEmpty(responseUsers.getResults())) {
                    User tempUser = new User();
                    tempUser.setName(mActivity.getString(R.string.subordinates));
                    tempUser.setCode(CATEGORY.CATEGORY_SUBORDINATES.toString());
                    tempUser.setDescription(StringUtils.getStringFromList(mActivity,
                            16,
                            2,
                            responseUsers.getResults()));
                    tempUser.setType("group");
                    tempUser.setUserHierarchyCount(responseUsers.getResults().size());
                    resultUsers = new ArrayList<>();
                    resultUsers.add(0, tempUser);
                    resultUsers.addAll(responseUsers.getResults());
                    users.addResults(resultUsers);
                }
            }
            if (CATEGORY.CATEGORY_DIRECT_REPORTS.toString().equalsIgnoreCase(category)) {
                responseUsers = ApproverFetcher.fetchUsers(CATEGORY.CATEGORY_DIRECT_REPORTS, params);

                if (!Util.isListEmpty(responseUsers.getResults())) {
                    User tempUser = new User();
                    tempUser.setName(mActivity.getString(R.string.direct_reports));
                    tempUser.setCode(CATEGORY.CATEGORY_DIRECT_REPORTS.toString());
                    tempUser.setDescription(StringUtils.getStringFromList(mActivity,
                            16,
                            2,
                            responseUsers.getResults()));
                    tempUser.setType("group");
                    tempUser.setUserHierarchyCount(responseUsers.getResults().size());
                    resultUsers = new ArrayList<>();
                    resultUsers.add(0, tempUser);
                    resultUsers.addAll(responseUsers.getResults());
                    users.addResults(resultUsers);
                }
            }
            // Super managers are added as a copy of the results, with no group header entry.
            if (CATEGORY.CATEGORY_SUPER_MANAGERS.toString().equalsIgnoreCase(category)) {
                responseUsers = ApproverFetcher.fetchUsers(CATEGORY.CATEGORY_SUPER_MANAGERS, params);
                resultUsers = responseUsers.getResults();
                users.addResults(new ArrayList<>(resultUsers));
            }
            // Self adds the current user from DataController as a single entry, with no header.
            if (CATEGORY.CATEGORY_SELF.toString().equalsIgnoreCase(category)) {
                User self = DataController.getUser();
                List<User> selfList = new ArrayList<>();
                selfList.add(self);
                users.addResults(selfList);
            }
        }
        // One combined list is returned, holding each category's header and members in category
        // order.
        return users.getResults();
    }


    /**
     * Creates a read-only view for the inputFieldValue and adds it to the layout
     *
     * @param linearLayout the layout where we add the view
     * @param inputFieldValue    the inputFieldValue object
     * @param activity     the activity
     * @param bundle       the bundle
     * @param eventBus     the eventBus for current screen
     * @param source       screen source
     */
    public static void addReadOnlyInputFieldView(LinearLayout linearLayout, InputFieldValue inputFieldValue,
                                                 AppCompatActivity activity, Bundle bundle, EventBus eventBus, String source) {
        // A fresh read-only type is built from the value's own type, code and name, so no
        // configured type is needed to draw it.
        InputFieldType inputFieldType = new InputFieldType(inputFieldValue.getType(), inputFieldValue.getCode(),
                false, inputFieldValue.getName());

        String value = inputFieldValue.getValue();

        // Labels show the raw value instead of the display value.
        if ("label".equalsIgnoreCase(inputFieldType.getType()))
            value = inputFieldValue.getRawValue();

        // These checks run in order, so a later matching rule replaces the value set by an earlier
        // one.
        if (Util.isInputFiledTypeOfMeetingDateTime(inputFieldValue)) {
            value = Util.getValueForMeetingDateTimeIF(inputFieldValue);
        }
        // Referral types are passed the whole value object as JSON rather than just its value
        // string.
        if ("referral".equals(inputFieldValue.getType()) || "user_referral".equals(inputFieldValue.getType()))
            value = Gson.getInstance().toJson(inputFieldValue);

        if ("aif".equals(inputFieldValue.getType())) {
            // Array input fields show the value returned by
            // ArrayInputFieldUtil.extractElementsAndTitle.
            value = ArrayInputFieldUtil.extractElementsAndTitle(inputFieldValue, inputFieldType);
        }

        // The given bus is used only if it is an events.EventBus; otherwise the default instance
        // of that class is passed.
        CardView cardView = InputFieldTypeExtKt.createInputField(inputFieldType, activity, bundle, value, EditMode.READ,
                eventBus instanceof events.EventBus ? (events.EventBus) eventBus : events.EventBus.getDefault(), source);

        // Nothing is added when no card or no content view is created for the type.
        if (cardView != null) {
            View contentView = cardView.getContentView();

            if (contentView != null)
                linearLayout.addView(contentView);
        }
    }



    /**
     * Sets the sifg level of the nested input fields based on the level of the parent.
     *
     * @param parentInputFieldType
     */
    public static void propagateSifgLevels(InputFieldType parentInputFieldType) {
        // A parent without sifg options leaves everything unchanged.
        SifgOptions sifgOptions = parentInputFieldType.getSifgOptions();
        if (sifgOptions != null) {
            for (Map.Entry<String, List<InputFieldType>> entry : sifgOptions.getInputs().entrySet()) {
                List<InputFieldType> inputFieldTypeList = entry.getValue();
                // Only the direct nested fields are set, not any fields nested below them: level 1
                // under a parent at level 0, and level 2 when the parent's level is above 0, such
                // as 1 or 2.
                for (InputFieldType inputFieldType : inputFieldTypeList) {
                    inputFieldType.setSifgLevel(1);
                    if (parentInputFieldType.getSifgLevel() > 0) {
                        inputFieldType.setSifgLevel(2);
                    }
                }
            }
        }
    }
}
