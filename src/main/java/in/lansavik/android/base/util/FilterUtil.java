/*
 * Turns filter inputs and dashboard or goal cards into the forms callers send or display. Filter
 * lists become code-to-value maps. The basic card filter is built as a JSON string with module,
 * date range, user (defaulting to "Team") and optional extra entries, and can be read back into a
 * String map with Gson. Card lists are screened, stamped with the viewing card's user and a copy
 * of its selected filters, then wrapped in view models. Goal cards receive shared settings and a
 * subordinate count. Smaller helpers map activity names to screen names, find menu items, count
 * goal cards and drop user filters for territory users.
 */
package in.lansavik.android.base.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import app.offlinesync.UserHierarchySync;

import com.google.gson.reflect.TypeToken;

import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.goals.GoalCardContext;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.manager.CardContext;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.models.viewmodel.manager.CardViewModel;
import in.lansavik.android.core.utils.CustomCloner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.config.DataController;

public class FilterUtil {
    /**
     * CODE_USER and USER share "user"; CODE_USER, CODE_USER_ID and CODE_SIFG_USER match the
     * literals that removeUserFilterForTerritoryUser checks.
     */
    public static final String CODE_USER = "user";
    public static final String CODE_USER_ID = "user_id";
    public static final String CODE_SIFG_USER = "sifg_user";
    public static final String TEAM_FILTER = "Team";

    public static final String DATE_RANGE = "date_range";
    public static final String MODULE = "module";
    public static final String USER_STATUS = "user_status";
    public static final String USER = "user";
    public static final String SELF = "self";
    public static final String MEETING_DATE = "meeting_date";
    /**
     * Start and end keys are the base key plus ".start" or ".end", e.g. "meeting_date.start".
     */
    public static final String MEETING_DATE_START = "meeting_date.start";
    public static final String MEETING_DATE_END = "meeting_date.end";
    public static final String CUSTOM = "custom";
    public static final String CREATED_DATE = "created_date";
    public static final String CREATED_DATE_START = "created_date.start";
    public static final String CREATED_DATE_END = "created_date.end";
    public static final String LAST_UPDATE_DATE = "last_update_date";
    public static final String LAST_UPDATE_DATE_START = "last_update_date.start";
    public static final String LAST_UPDATE_DATE_END = "last_update_date.end";

    /**
     * A "sifg" filter with a non-empty code and selection value stores that selection value. Every
     * other filter, including a sifg one without a selection, stores its own value if non-empty.
     * getType() is called unguarded, so each filter needs a type. A later filter with the same
     * code overwrites the earlier one. A null or empty list gives an empty map.
     */
    public static Map<String, String> filterListToMap(List<InputFieldType> filterList) {
        Map<String, String> filterMap = new HashMap<>();
        if (!Util.isListEmpty(filterList)) {
            for (InputFieldType filter : filterList) {
                if (filter.getType().equals("sifg") && !TextUtils.isEmpty(filter.getCode()) && filter.getSifgOptions() != null && filter.getSifgOptions().getSelection() != null && !TextUtils.isEmpty(filter.getSifgOptions().getSelection().getValue())) {
                    filterMap.put(filter.getCode(), filter.getSifgOptions().getSelection().getValue());
                } else {
                    if (!TextUtils.isEmpty(filter.getValue())) {
                        filterMap.put(filter.getCode(), filter.getValue());
                    }
                }
            }
        }

        return filterMap;
    }

    /**
     * Clears responses in place and returns the same list, so the caller's cards are changed, not
     * a copy.
     */
    public static ArrayList<CardViewModel> forceRefresh(ArrayList<CardViewModel> cards) {
        for (CardViewModel card : cards) {
            card.setResponse(null);
        }
        return cards;
    }

    /**
     * A null or empty user becomes "Team". Entries from filterMap are copied after the fixed keys,
     * so they override them: filterMap {"user":"u1"} with a null user yields user "u1". Any
     * exception, such as invalid filterMap JSON, is logged, and the object filled so far is
     * returned. JSONObject.put with a null value removes the key, so a null module or dateRange is
     * left out.
     */
    public static String getBasicFilterForCards(String module, String dateRange, String user, String userStatus, String filterMap) {
        if (user == null || user.length() == 0) {
            user = TEAM_FILTER;
        }
        JSONObject filter = new JSONObject();
        try {
            filter.put(MODULE, module);
            filter.put(DATE_RANGE, dateRange);
            filter.put(USER, user);
            if (!TextUtils.isEmpty(userStatus)) {
                filter.put(USER_STATUS, userStatus);
            }
            if (!TextUtils.isEmpty(filterMap)) {
                JSONObject map = new JSONObject(filterMap);
                Iterator<String> it = map.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    filter.put(key, map.get(key));
                }
            }
        } catch (Exception e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, "FilterUtil");
        }
        return filter.toString();
    }

    /**
     * Same as the full version, with no user status and no extra entries.
     */
    public static String getBasicFilterForCards(String module, String dateRange, String user) {
        return getBasicFilterForCards(module, dateRange, user, null, null);
    }

    public static Map<String, String> getDefaultManagerFilter(final String module, String dateRange, String user, String userStatus, String filterMap) {
        com.google.gson.Gson gson = Gson.getInstance();
        String filter = getBasicFilterForCards(module, dateRange, user, userStatus, filterMap);
        // Gson reads the JSON text back as a flat String-to-String map.
        return gson.fromJson(filter, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    /**
     * Four known activity class names map to fixed screen names; any other, e.g.
     * "SettingsActivity", is returned unchanged.
     */
    public static String getScreenName(Activity activity) {
        String simpleName = activity.getClass().getSimpleName();
        if (simpleName.equals("UserDetailsActivity")) {
            return "manager_user_details_screen";
        }
        if (simpleName.equals("MainActivity")) {
            return "manager_dashboard_screen";
        }
        if (simpleName.equals("MainActivityV2")) {
            return "main_activity_v2";
        }
        if (simpleName.equals("ManagerDashboardDetailsActivity")) {
            return "manager_user_list_screen";
        }
        return simpleName;
    }

    /**
     * Returns null when either argument is null or nothing matches; otherwise returns the value of
     * what getFilter finds.
     */
    public static String getSelectedDateRangeValue(List<InputFieldType> filters, String filterName) {
        if (filters == null || filterName == null) {
            return null;
        } else {
            InputFieldType filter = getFilter(filters, filterName);
            if (filter != null) {
                return filter.getValue();
            }
            return null;
        }
    }

    /**
     * Compares the code of each filter's selected sifg option, not the filter's own code, and
     * returns that selection, with the first match winning. Each filter must have non-null sifg
     * options and a selection, because both are dereferenced unguarded.
     */
    public static InputFieldType getFilter(List<InputFieldType> filters, String filterName) {
        for (InputFieldType filter : filters) {
            if (filter.getSifgOptions().getSelection().getCode().equals(filterName)) {
                return filter.getSifgOptions().getSelection();
            }
        }
        return null;
    }

    /**
     * Scans items in index order and returns the first whose title equals the given text, or null
     * when none matches.
     */
    public static MenuItem getMenuItemByTitle(Menu menu, String title) {
        int size = menu.size();

        for (int i = 0; i < size; i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().equals(title)) return item;
        }

        return null;
    }

    /**
     * Cards with type -1 or no visualisation metadata are dropped. When the context card has a
     * user, each card gets that user's code and name plus its own deep copy of the selected
     * filters, so editing one card's map leaves the others unchanged.
     */
    public static ArrayList<CardViewModel> processCardsResponse(List<CardContext> cards, CardContext card) {
        ArrayList<CardViewModel> cardList = new ArrayList<>();
        for (CardContext managerCard : cards) {
            if (managerCard.getCardType() == -1 || managerCard.getMetaData() == null || managerCard.getMetaData().getVisualisation() == null) {
                continue;
            }
            if (card != null && card.getUser() != null) {
                managerCard.setUserCode(card.getUser().getCode());
                managerCard.setUserName(card.getUser().getName());
                managerCard.setSelectedFilters(CustomCloner.getInstance().deepClone(card.getSelectedFilters()));
            }
            // The date-range default is filled only when the card has filters, the context card
            // has a date-range filter, and no value is selected yet. For example, key "date_range"
            // with selection value "this_month" puts "date_range" → "this_month".
            if (managerCard.getFilters() != null && !managerCard.getFilters().isEmpty() && card != null && card.getDateRangeFilter() != null) {
                if (managerCard.getSelectedFilters() == null) {
                    managerCard.setSelectedFilters(new HashMap<String, String>());
                }
                if (managerCard.getSelectedFilters().get(managerCard.getDateRangeFilter()) == null) {
                    InputFieldType filter = getFilter(managerCard.getFilters(), managerCard.getDateRangeFilter());
                    if (filter != null) {
                        String filterValue = filter.getValue();
                        managerCard.getSelectedFilters().put(managerCard.getDateRangeFilter(), filterValue);
                    }
                }
            }
            cardList.add(new CardViewModel(managerCard, CardViewModel.MANAGER_DASHBOARD));
        }
        return cardList;
    }

    /**
     * Each card is updated in place. Every card gets the same filters list but its own deep copy
     * of filterValues.
     */
    public static void processGoalCards(ArrayList<GoalCardContext> cards, boolean isFromUserList, String source, CodeName manager, List<InputFieldType> filters, Map<String, String> filterValues) {
        for (GoalCardContext card : cards) {
            card.setType("goals");
            card.setUserlist(isFromUserList);
            card.setFilters(filters);
            card.setmFilterValues(CustomCloner.getInstance().deepClone(filterValues));
            card.setManager(manager);
            // Clears the card user's subordinates; the count below comes from the hierarchy built
            // for that user, not from this list.
            if (card.getUser() != null) card.getUser().setSubordinates(null);
            if (source != null) card.setSource(source);

            // Sets the subordinate count to show on the goal card
            User user = card.getUser();
            if (user != null) {
                User sortedHierarchyUser = UserHierarchySync.buildSortedHierarchy(user);
                // No count is set when the sorted hierarchy is null.
                if (sortedHierarchyUser != null)
                    card.setSubordinateCount(sortedHierarchyUser.getSubordinates().size());
            }


        }

    }

    /**
     * Counts cards whose type is "goals", ignoring case; after processGoalCards every card has
     * that type, so all are counted. Each card needs a non-null type.
     */
    public static int calculateGoals(ArrayList<GoalCardContext> cards) {
        int cardCount = 0;
        for (GoalCardContext card : cards) {
            if(card.getType().equalsIgnoreCase("goals")){
                cardCount++;
            }
        }
        return cardCount;
    }

    /**
     * Only for a territory user with a non-empty list. Filters coded "sifg_user", "user" or
     * "user_id" are removed in place through the iterator, which keeps the loop valid while it
     * shrinks the list. Null entries are kept, and the same list is returned in all cases.
     */
    public static List<InputFieldType> removeUserFilterForTerritoryUser(List<InputFieldType> filters) {
        User user = DataController.getUser();
        if(user!=null && user.isTerritoryUser() && filters != null && filters.size()>0) {
            Iterator<InputFieldType> iterator = filters.iterator();
            InputFieldType inputFieldType;
            while(iterator.hasNext()) {
                inputFieldType = iterator.next();
                if (inputFieldType != null &&
                        ("sifg_user".equals(inputFieldType.getCode()) || "user".equals(inputFieldType.getCode())
                                || "user_id".equals(inputFieldType.getCode()))) {
                    iterator.remove();
                }
            }
        }
        return filters;
    }
}
