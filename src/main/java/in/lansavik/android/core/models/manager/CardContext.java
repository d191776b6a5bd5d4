/*
 * Card subclass that carries the context one manager screen needs to draw a card: pages, the
 * manager, filter maps, titles, subordinate data and the current user. ManagerCardsResponse holds
 * its cards as a list of this type. Most members are plain fields with getters and setters. The
 * user, user code and user name are filled lazily from the shared static provider and then cached
 * in their fields, so lazyInit must run before the first such call or these getters return only
 * what a setter stored.
 */
package in.lansavik.android.core.models.manager;

import android.text.TextUtils;

import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.manager.cards.Card;
import in.lansavik.android.core.models.manager.metrics.MetricsFilter;
import in.lansavik.android.core.models.staticinjecter.IVymoProvider;
import in.lansavik.android.core.models.users.Page;
import in.lansavik.android.core.models.users.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardContext extends Card {

    /**
     * Static, so one provider serves every instance; while it is null the three user getters never
     * fetch anything.
     */
    private static IVymoProvider iVymoProvider;
    private List<Page> pages;
    private CodeName manager;

    /**
     * Starts as an empty map rather than null, so callers can put entries straight away;
     * setSelectedFilters swaps in the whole map instead of merging.
     */
    private HashMap<String, String> selectedFilters = new HashMap<>();

    private Map<String, String> managerFilters = new HashMap<>();

    /**
     * Null until setCardFilters is called, unlike the two filter maps above.
     */
    private ArrayList<MetricsFilter> cardFilters = null;

    private String source;

    private String screenTitle;

    private String screenSubTitle;

    private int subordinateCount;

    private String profileName;

    private User user;

    private String userName;

    private String userCode;

    private boolean hasSubOrdinates;

    /**
     * Replaces the provider for all instances, including those already built; values that
     * instances have already cached stay as they are.
     */
    public static void lazyInit(IVymoProvider provider) {
        iVymoProvider = provider;
    }

    public ArrayList<MetricsFilter> getCardFilters() {
        return cardFilters;
    }

    public CodeName getManager() {
        return manager;
    }

    public Map<String, String> getManagerFilters() {
        return managerFilters;
    }

    public List<Page> getPages() {
        return pages;
    }

    public String getProfileName() {
        return profileName;
    }

    public String getScreenSubTitle() {
        return screenSubTitle;
    }

    public String getScreenTitle() {
        return screenTitle;
    }

    public HashMap<String, String> getSelectedFilters() {
        return selectedFilters;
    }

    public String getSource() {
        return source;
    }

    public int getSubordinateCount() {
        return subordinateCount;
    }

    public User getUser() {
        // The provider is asked only while the field is null; once fetched, the user is kept, and
        // setUser(null) makes the next call fetch again.
        if ((user == null) && iVymoProvider != null) {
            user = iVymoProvider.getDataControllerUser();
        }
        return user;
    }

    public String getUserCode() {
        // TextUtils.isEmpty treats both null and "" as missing, so setUserCode("") followed by
        // getUserCode() returns the provider's code, whereas getUserName reloads only on null.
        if (TextUtils.isEmpty(userCode) && iVymoProvider != null) {
            // Asks the provider for the user again rather than reading the cached user field.
            userCode = iVymoProvider.getDataControllerUser().getCode();
        }
        return userCode;
    }

    public String getUserName() {
        // Only null triggers the lookup, so a stored "" is returned as it is.
        if ((userName == null) && iVymoProvider != null) {
            userName = iVymoProvider.getDataControllerUser().getName();
        }
        return userName;
    }

    public boolean isHasSubOrdinates() {
        return hasSubOrdinates;
    }

    public void setCardFilters(ArrayList<MetricsFilter> cardFilters) {
        this.cardFilters = cardFilters;
    }

    public void setHasSubOrdinates(boolean hasSubOrdinates) {
        this.hasSubOrdinates = hasSubOrdinates;
    }

    public void setManager(CodeName manager) {
        this.manager = manager;
    }

    public void setManagerFilters(Map<String, String> managerFilters) {
        this.managerFilters = managerFilters;
    }

    public void setPages(List<Page> pages) {
        this.pages = pages;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setScreenSubTitle(String screenSubTitle) {
        this.screenSubTitle = screenSubTitle;
    }

    public void setScreenTitle(String screenTitle) {
        this.screenTitle = screenTitle;
    }

    public void setSelectedFilters(HashMap<String, String> selectedFilters) {
        this.selectedFilters = selectedFilters;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSubordinateCount(int subordinateCount) {
        this.subordinateCount = subordinateCount;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
