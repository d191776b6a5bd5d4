/*
 * Searches leads either on the server or, when offline with location sharing on, across leads read
 * page by page from the data cache. Local search checks name, emails, phones, addresses and
 * searchable profile fields in turn for the search text as a substring. Each matching value is
 * stored with the match marked up, under a field key. A lead with any match becomes a
 * SearchResult. The singleton keeps the loaded lead list between loadLeads and the mapping step of
 * searchLocal, and each local search reloads it. Server search first needs a stored auth token
 * that parses as a cookie, then calls the search API.
 */
package app.engagement.viewmodel;

import android.text.TextUtils;
import android.util.Log;

import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.KeyValue;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.leads.Leads;
import in.lansavik.android.core.models.leads.ModuleLeads;
import in.lansavik.android.core.models.network.ContainerObject;
import in.lansavik.android.core.models.network.VymoCookie;
import in.lansavik.android.core.models.profile.Addresses;
import in.lansavik.android.core.models.profile.Email;
import in.lansavik.android.core.models.profile.Phone;
import in.lansavik.android.core.models.search.SearchResult;
import in.lansavik.android.core.models.search.SearchResults;
import in.lansavik.android.core.network.cache.api.DataCacheException;

import app.config.ConfigAccessor;
import app.config.DataController;
import app.network.RetrofitClient;
import app.throwing.ThrowingFunction;
import cache.DataCache;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.login.LoginException;

import io.reactivex.Observable;

public class SearchController {

    /**
     * Created lazily by getInstance, so one controller and its lead list are shared by every
     * caller.
     */
    private static SearchController instance;
    /**
     * Filled by loadLeads and read by searchLocal's mapping; replaced with a new list on every
     * load.
     */
    private List<Lead> leads;

    private SearchController() {

    }

    public static SearchController getInstance() {
        if (instance == null) {
            instance = new SearchController();
        }
        return instance;
    }

    /**
     * Only the first address whose full address contains the text is highlighted, under the single
     * key "addresses"; addresses with a null full address are passed over.
     */
    private static boolean matchAddress(List<Addresses> addresses, String srch, LinkedHashMap<String, List<String>> hlights) {
        if (Util.isListEmpty(addresses)) {
            return false;
        }

        for (Addresses addr : addresses) {
            if (addr.getFullAddress() != null && addr.getFullAddress().toLowerCase().contains(srch.toLowerCase())) {
                highlight("addresses", addr.getFullAddress(), srch, hlights);
                return true;
            }
        }
        return false;
    }

    /**
     * Stops at the first non-null value containing the text, so at most one profile field is
     * highlighted, keyed by its own map key. Which entry is checked first follows the map's
     * iteration order.
     */
    private static boolean matchProfileFields(HashMap<String, KeyValue> fields, String srch, LinkedHashMap<String, List<String>> hlights) {
        for (Map.Entry<String, KeyValue> entry : fields.entrySet()) {
            if (entry.getValue().getValue()!=null && entry.getValue().getValue().toLowerCase().contains(srch.toLowerCase())) {
                // Highlight it
                highlight(entry.getKey(), entry.getValue().getValue(), srch, hlights);
                return true;
            }
        }
        return false;
    }

    /**
     * Case-insensitive; stops at the first matching email and records it under "email".
     */
    private static boolean matchEmail(List<Email> emails, String srch, LinkedHashMap<String, List<String>> hlights) {
        if (Util.isListEmpty(emails)) {
            return false;
        }

        for (Email email : emails) {
            if (email.getEmailId().toLowerCase().contains(srch.toLowerCase())) {
                highlight("email", email.getEmailId(), srch, hlights);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the lead has no profile or nothing matched. Every matcher runs even after
     * an earlier one matches, so the highlight map can hold several keys, filled in the order
     * name, email, phone, addresses, then one profile field key. The result carries the lead code
     * as id and the lead's plain name, not the highlighted one.
     */
    private static SearchResult buildSearchResult(Lead lead, String srch, String moduleCode) {
        SearchResult res = null;
        LinkedHashMap<String, List<String>> highlight = new LinkedHashMap<String, List<String>>();
        if (lead.getProfile() == null) {
            return null;
        }
        // Match name
        boolean name = matchName(lead.getProfile().getName(), srch, highlight);

        // Match email
        boolean email = matchEmail(lead.getProfile().getEmails(), srch, highlight);

        // Match phone
        boolean phone = matchPhone(lead.getProfile().getPhones(), srch, highlight);

        // Match address
        boolean address = matchAddress(lead.getProfile().getAddresses(), srch, highlight);

        boolean profile = matchProfileFields(lead.getProfile().getSearchable().getProfile(), srch, highlight);

        // Any single match is enough; the map only holds the fields that matched.
        if (name || email || phone || address || profile) {
            res = new SearchResult();
            res.setModuleCode(moduleCode);
            res.setId(lead.getCode());
            res.setName(lead.getName());
            res.setHighlight(highlight);
        }

        return res;
    }

    /**
     * A null name never matches; otherwise the match is case-insensitive and recorded under
     * "name".
     */
    private static boolean matchName(String name, String srch, LinkedHashMap<String, List<String>> hlights) {
        if (name == null) {
            return false;
        }

        if (name.toLowerCase().contains(srch.toLowerCase())) {
            highlight("name", name, srch, hlights);
            return true;
        }
        return false;
    }

    /**
     * Unlike the other matchers, the phone number is compared as is without lowercasing, and only
     * the first matching number is highlighted under "phone".
     */
    private static boolean matchPhone(List<Phone> phones, String srch, LinkedHashMap<String, List<String>> hlights) {
        if (Util.isListEmpty(phones)) {
            return false;
        }

        for (Phone phone : phones) {
            if (phone.getNumber().contains(srch)) {
                highlight("phone", phone.getNumber(), srch, hlights);
                return true;
            }
        }
        return false;
    }

    /**
     * Reads every configured module's leads page by page through DataCache, using the module's
     * start state to choose both the URL and the page size. A full page means another may follow:
     * with a page size of 20 the skip values go 0, 20, 40 until a page returns fewer than 20
     * leads.
     */
    private void loadLeads() {
        leads = new ArrayList<>();
        List<ModulesListItem> modules = ConfigAccessor.getModuleList();
        for (ModulesListItem module : modules) {
            int pageSize = ConfigAccessor.getListPageSize(module.getStartState());
            int index = 0;
            boolean more = true;
            while (more) {
                String queryLeadsUrl = BaseUrls.getLeadsUrlByState(module.getStartState()) + "&limit=" + pageSize + "&skip=" + index * pageSize + "&list_limit=true";
                ContainerObject leadsResponseContainer;
                try {
                    leadsResponseContainer = DataCache.getInstance().get(queryLeadsUrl);
                    // Any response other than ModuleLeads ends paging for this module.
                    if (leadsResponseContainer instanceof ModuleLeads) {
                        // This local shadows the field, which is why the field is reached through
                        // this.leads below.
                        Leads leads = (ModuleLeads) leadsResponseContainer;
                        more = leads.getResults().size() == pageSize;
                        if (more) {
                            index++;
                        }
                        this.leads.addAll(leads.getResults());
                    } else {
                        more = false;
                    }
                } catch (DataCacheException ex) {
                    CommonUtils.INSTANCE.printStackTraceInfo(ex, SearchController.class.getSimpleName());
                }
            }
        }
    }

    /**
     * Wraps the first case-insensitive occurrence of the text in highlight tags while keeping the
     * value's own letters. For example, value "Ravi Kumar" and text "kum" give lowercased index 5
     * and "Ravi <highlight>Kum</highlight>ar". The caller must already know the text occurs, since
     * indexOf is used unchecked. The one-element list replaces any earlier entry for the same key.
     */
    private static LinkedHashMap<String,List<String>> highlight(String key, String value, String srch, LinkedHashMap<String, List<String>> hMap) {
        List<String> hList = Arrays.asList(value.substring(0, value.toLowerCase().indexOf(srch.toLowerCase())).concat("<highlight>").concat(value.substring(value.toLowerCase().indexOf(srch.toLowerCase()), value.toLowerCase().indexOf(srch.toLowerCase()) + srch.length())).concat("</highlight>").concat(value.substring(value.toLowerCase().indexOf(srch.toLowerCase()) + srch.length())));
        hMap.put(key, hList);
        return hMap;
    }

    /**
     * Loads leads right away when called, not on subscription; the mapping then scans them in load
     * order. Each result's module code comes from the module whose start state equals the lead's
     * first update type.
     */
    public Observable<SearchResults> searchLocal(String srch, int max) {
        loadLeads();
        return Observable.just(srch).map(new ThrowingFunction<String, SearchResults>() {
            @Override
            public SearchResults apply(String srch) throws Exception {
                SearchResults searchResults = new SearchResults();
                List<SearchResult> results = new ArrayList<>();
                for (Lead l : leads) {
                    SearchResult r = buildSearchResult(l, srch, ConfigAccessor.getModuleByStartState(l.getFirstUpdateType()).getCode());
                    if (r != null) {
                        results.add(r);
                    }
                    // Checked after each lead, so the scan ends as soon as the list reaches max.
                    if (results.size() == max) {
                        break;
                    }
                }
                searchResults.setResults(results);
                searchResults.setQuery(srch);
                return searchResults;
            }
        });
    }

    /**
     * Same as searchWithModule with no module code.
     */
    public Observable<SearchResults> search(String srch, int max) throws GeneralSecurityException {
        return searchWithModule(srch, max, null);
    }

    /**
     * Goes local only when there is no network and location sharing is on; offline without
     * location sharing it still takes the server path. The local path ignores moduleCode.
     */
    public Observable<SearchResults> searchWithModule(String srch, int max, String moduleCode) throws GeneralSecurityException {
        Log.e("SearchController", "Searching for: " + srch);
        if (! NetworkUtil.isNetworkConnected() && ConfigAccessor.isLocationShared()) {
            return searchLocal(srch, max);
        } else {
            // An empty token, or one that parses to no cookie, raises LoginException, a
            // GeneralSecurityException subclass, so it surfaces through the declared throws
            // clause.
            String cookie = DataController.getAuthToken(null, false);
            //If cookie is null follow the flow of login flow
            if (TextUtils.isEmpty(cookie)) {
                Log.e("SearchController", "Error there is no auth token");
                throw new LoginException("Invalid session");
            } else {
                //Otherwise check the cookie if the cookie is invalid. Follow the flow of login flow
                VymoCookie vymoCookie = (VymoCookie) Gson.getInstance().fromJson(cookie, VymoCookie.class);
                if(vymoCookie == null) {
                    Log.e("SearchController", "Error cookie is null");
                    throw new LoginException("Invalid session");
                }

                // Asks the search API for up to max results, passing "tier" and the module code,
                // which may be null.
                return RetrofitClient.getSearchApi().searchAll(srch, "tier", max,moduleCode);
            }
        }
    }

}
