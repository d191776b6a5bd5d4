/*
 * Holds the list of Card objects and builds the follow-up requests to prefetch for them.
 * getReferredContainerObjectsToPrefetch walks the cards in order and, by card type, adds calendar
 * week requests built by getCalendarRequests, a backlogs request, a task list request, or paged
 * lead requests for enabled modules. getResults creates the list lazily, so it never returns null.
 */
package in.lansavik.android.base.model.hello;

import in.lansavik.android.base.model.backlogs.Backlogs;
import in.lansavik.android.base.model.calendar.CalendarItems;
import in.lansavik.android.base.model.leads.CalendarLeads;
import in.lansavik.android.base.model.leads.ModuleLeads;
import in.lansavik.android.base.model.list.ContainerObjectListResponse;
import in.lansavik.android.base.network.NetworkConfig;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.core.models.network.OfflineContainerObject;
import in.lansavik.android.core.models.network.ReferredContainerObject;
import in.lansavik.android.core.models.network.UrlInterceptor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import config.AppConfig;

import api.ApiVersion;

import helpers.LeadHelper;

@OfflineContainerObject(sync = false)
public class Cards extends ContainerObjectListResponse {
    private List<Card> results;

    private boolean resultsFromConfig;

    /**
     * Builds four URLs per week for the given number of consecutive weeks, starting at midnight on
     * the first day of the current week as the default Calendar defines it; weeks of zero or less
     * give an empty list. For weeks = 2 the result holds 8 URLs: calendar, completed, pending and
     * all for week one, then the same four for week two.
     */
    public static List<String> getCalendarRequests(int weeks) {
        /*
         * Calculate all possible calendar url combinations
         * Note: For finding the first date of the week, we should take into account
         * what the first weekday of the week is in the current calendar
         */
        List<String> calendarRequests = new ArrayList<>();
        Calendar start = Calendar.getInstance();
        start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < weeks; i++) {
            StringBuilder extras = new StringBuilder();
            long startTime = start.getTimeInMillis();
            // Advancing start here makes it the next week's beginning, so consecutive windows
            // touch without overlapping.
            start.add(Calendar.DATE, 7);
            long endTime = start.getTimeInMillis();
            extras.append(toUrlParam("start", Long.toString(startTime)));
            // Subtracting 1 ms keeps the end inside the week, so each window runs from startTime
            // to the last millisecond before the next week's start.
            extras.append(toUrlParam("end", Long.toString(endTime - 1)));
            // include_completed and request_version are sent only when both checks pass;
            // request_version is 4 on version-four APIs and 3 otherwise.
            if (AppConfig.isCalendarFeatureEnabled() && ApiVersion.supportsIncludeCompleted()) {
                extras.append(toUrlParam("include_completed", Boolean.toString(true)));
                if (ApiVersion.isVersionFour()) {
                    extras.append(toUrlParam("request_version", Integer.toString(4)));
                } else {
                    extras.append(toUrlParam("request_version", Integer.toString(3)));
                }
            }
            // All four base URLs get the same extras string.
            calendarRequests.add(BaseUrls.getCalendarUrl() + extras.toString());
            calendarRequests.add(BaseUrls.getCompletedCalendarUrl() + extras.toString());
            calendarRequests.add(BaseUrls.getPendingCalendarUrl() + extras.toString());
            calendarRequests.add(BaseUrls.getAllCalendarUrl() + extras.toString());
        }
        return calendarRequests;
    }

    /**
     * Each parameter gets a leading ampersand, e.g. key "start" and value "100" give "&start=100".
     */
    private static String toUrlParam(String key, String value) {
        return "&" + key + "=" + value;
    }

    /**
     * Each card adds requests by type: calendar cards add every URL from getCalendarRequests for
     * the cached week count, each loaded as CalendarLeads; backlogs cards add one Backlogs request
     * whose interceptor appends limit 50 and skip 0; task cards add one CalendarItems request;
     * leads and activity cards add paged ModuleLeads requests; all other types add nothing.
     */
    @Override
    public List<ReferredContainerObject> getReferredContainerObjectsToPrefetch() {
        List<ReferredContainerObject> referredContainerObjects = new ArrayList<>();
        List<Card> cards = getResults();
        int cachedCalendarWeeks;
        String module;
        String url;
        int pageCount;
        int pageSize;
        int limit;
        int skip;
        if (cards != null && !cards.isEmpty()) {
            for (Card card : cards) {
                if ("calendar".equals(card.getType())) {
                    cachedCalendarWeeks = LeadHelper.getInstance().getCachedCalendarWeeks();
                    for (String calendarRequest : getCalendarRequests(cachedCalendarWeeks)) {
                        referredContainerObjects.add(new ReferredContainerObject(CalendarLeads.class, calendarRequest, null));
                    }
                    continue;
                }

                if ("backlogs".equals(card.getType())) {
                    referredContainerObjects.add(new ReferredContainerObject(Backlogs.class, BaseUrls.getBacklogsUrl(), new UrlInterceptor() {

                        private final static int PREFETCH_COUNT = 50;

                        private final static int SKIP = 0;

                        @Override
                        public String getServerUrl(String serverUrl) {
                            serverUrl = NetworkConfig.addParam(serverUrl, "limit", Integer.toString(PREFETCH_COUNT));
                            serverUrl = NetworkConfig.addParam(serverUrl, "skip", Integer.toString(SKIP));
                            return serverUrl;
                        }
                    }));
                    continue;
                }

                // Any type other than leads and activity stops here, and among those only task
                // adds a request.
                if (!"leads".equals(card.getType()) && !"activity".equals(card.getType())) {
                    if ("task".equals(card.getType())) {
                        String taskUrl = BaseUrls.getCalenderItemsListUrl("activity_card");
                        int taskLimit = 50;
                        int taskSkip = 0;
                        String completedTaskList = String.valueOf(true);
                        // Requests a fixed first page: limit 50, skip 0, list_limit true.
                        taskUrl += "&limit=" + String.valueOf(taskLimit) + "&skip=" + String.valueOf(taskSkip) + "&list_limit=" + completedTaskList;
                        referredContainerObjects.add(new ReferredContainerObject(CalendarItems.class, taskUrl, null));
                    }
                    continue;
                }

                module = card.getModule();

                // Leads and activity cards whose module is not enabled add no requests.
                if (!LeadHelper.isModuleEnabled(module)) {
                    continue;
                }

                url = BaseUrls.getLeadsUrlByState(module);
                pageCount = LeadHelper.getModulePageCount(module);
                pageSize = LeadHelper.getModulePageSize(module);

                // Builds pageCount consecutive pages; with pageCount 3 and pageSize 20 the skips
                // are 0, 20 and 40, each with limit 20. A pageCount of zero adds nothing.
                for (int index = 0; index < pageCount; index++) {
                    limit = pageSize;
                    skip = index * pageSize;

                    String pageUrl = url + "&limit=" + limit
                            + "&skip=" + skip
                            + "&list_limit=" + true
                            + "&offline_cached=true";

                    referredContainerObjects.add(new ReferredContainerObject(ModuleLeads.class, pageUrl, null));
                }
            }
        }

        return referredContainerObjects;
    }

    /**
     * Stores an empty list on the first read when none is set, so the returned list is the stored
     * one and additions to it persist.
     */
    public List<Card> getResults() {
        return results == null ? results = new ArrayList<>() : results;
    }

    public void setResults(List<Card> cards) {
        this.results = cards;
    }

    public boolean isResultsFromConfig() {
        return resultsFromConfig;
    }

    public void setResultsFromConfig(boolean resultsFromConfig) {
        this.resultsFromConfig = resultsFromConfig;
    }
}
