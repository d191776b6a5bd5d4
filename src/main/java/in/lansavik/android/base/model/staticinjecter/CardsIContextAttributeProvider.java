/*
 * Turns a list of dashboard cards into the requests to prefetch for offline use, each wrapped in a
 * ReferredContainerObject that pairs a URL with the model class its response maps to. The card
 * type picks the request set. Calendar cards expand into four calendar queries per cached week,
 * built by getCalendarRequests. Backlog cards add one URL whose paging is added later by an
 * interceptor, and task cards add one calendar-items page. Leads and activity cards add one paged
 * URL per cached page, but only when offline use is enabled for their module. Any other card type
 * adds nothing.
 */
package in.lansavik.android.base.model.staticinjecter;

import app.settings.AppConfig;

import app.config.ConfigAccessor;

import geo.LocationUtil;

import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.core.models.backlogs.Backlogs;
import in.lansavik.android.core.models.calendar.CalendarItems;
import in.lansavik.android.core.models.hello.Card;
import in.lansavik.android.core.models.hello.Cards;
import in.lansavik.android.core.models.leads.CalendarLeads;
import in.lansavik.android.core.models.leads.ModuleLeads;
import in.lansavik.android.core.models.network.ReferredContainerObject;
import in.lansavik.android.core.models.network.UrlInterceptor;
import in.lansavik.android.core.models.staticinjecter.IContextAttributeProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CardsIContextAttributeProvider implements IContextAttributeProvider<Cards> {

    @Override
    public List<ReferredContainerObject> getReferredContainerObjectsToPrefetch(List<Card> cards) {

        List<ReferredContainerObject> objects = new ArrayList<>();

        // A null or empty card list yields an empty list, never null.
        if (null == cards || cards.isEmpty())
            return objects;

        for (Card card : cards) {

            if ("calendar".equals(card.getType())) {
                // The week count comes from the offline config; a count of zero or less makes
                // getCalendarRequests return no URLs.
                int numberOfWeeks = ConfigAccessor.getOfflineConfig().getCachedCalendarWeeks();
                List<String> uris = getCalendarRequests(numberOfWeeks);
                for (String uri : uris) {
                    objects.add(new ReferredContainerObject(CalendarLeads.class, uri, null));
                }
            } else if ("backlogs".equals(card.getType())) {

                // The backlogs URL is stored bare; the interceptor appends limit=50 and skip=0
                // through NetworkUtil to whatever server URL it is given, so only the first 50
                // backlogs are requested.
                objects.add(new ReferredContainerObject(Backlogs.class, BaseUrls.getBacklogsUrl(), new UrlInterceptor() {
                    @Override
                    public String getServerUrl(String serverUrl) {
                        serverUrl = NetworkUtil.appendQueryParam(serverUrl, "limit", Integer.toString(50));
                        serverUrl = NetworkUtil.appendQueryParam(serverUrl, "skip", Integer.toString(0));
                        return serverUrl;
                    }
                }));
            } else if ("task".equals(card.getType())) {
                String calenderItemsListUrl = BaseUrls.getCalenderItemsListUrl("activity_card");
                String limit = String.valueOf(50);
                String skip = String.valueOf(0);
                String listLimit = String.valueOf(true);
                // Parameters are joined with a leading ampersand, so the base URL must already
                // carry a query string; the result ends in &limit=50&skip=0&list_limit=true.
                String url = calenderItemsListUrl + "&limit=" + limit + "&skip=" + skip
                        + "&list_limit=" + listLimit;
                objects.add(new ReferredContainerObject(CalendarItems.class, url, null));
            } else if ("leads".equals(card.getType()) || "activity".equals(card.getType())) {
                String module = card.getModule();
                // Modules without offline support are skipped entirely, so no page URLs are built
                // for them.
                if (!ConfigAccessor.isOfflineEnabledForModule(module)) {
                    continue;
                }
                String listLimit = String.valueOf(true);
                String url = BaseUrls.getLeadsUrlByState(module);
                int cachedPages = ConfigAccessor.getCachedPagesCount(module);
                int listPageSize = ConfigAccessor.getListPageSize(module);
                // Each page URL is an offset window: with 3 cached pages of size 20, skip is 0, 20
                // and 40, each with limit=20.
                for (int i = 0; i < cachedPages; i++) {
                    String limit = String.valueOf(listPageSize);
                    String skip = String.valueOf(i * listPageSize);
                    String completeUrl = url + "&limit=" + limit + "&skip="
                            + skip + "&list_limit=" + listLimit + "&offline_cached=true";
                    objects.add(new ReferredContainerObject(ModuleLeads.class, completeUrl, null));
                }
            }

        }

        // No de-duplication is done, so two cards of the same type and module add the same URLs
        // twice.
        return objects;

    }

    /**
     * Neither key nor value is URL-encoded; callers pass plain numbers and booleans.
     */
    private static String toUrlParam(String key, String value) {
        return "&" + key + "=" + value;
    }

    /**
     * Returns four URLs per week, starting at the first day of the current week at midnight, so 2
     * weeks give 8 URLs.
     */
    public static List<String> getCalendarRequests(
            int numberOfWeeks) {
        List<String> calendarRequests = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        // Moving to the locale's first day of week and zeroing the time fields puts the first
        // window at the very start of the current week.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        for (int i = 0; i < numberOfWeeks; i++) {
            StringBuilder sb = new StringBuilder();

            // The calendar is advanced in place, so each loop's start is the previous week's end
            // and the windows tile without gaps.
            long start = calendar.getTimeInMillis();
            calendar.add(Calendar.DATE, 7);// 7 days added to start calendar.
            // the end bound is one millisecond before the next week starts
            long end = calendar.getTimeInMillis();
            sb.append(toUrlParam("start", Long.toString(start)));
            sb.append(toUrlParam("end", Long.toString((end - 1))));
            // The completed-items flag and request version are sent only when detects and the
            // visit service are both on; version 4 is used when detect-on-activity is also on,
            // otherwise 3.
            if (AppConfig.isDetectsEnabled() && LocationUtil.isVisitServiceEnabled()){
                sb.append(toUrlParam("include_completed",Boolean.toString(Boolean.TRUE)));
                if(LocationUtil.isDetectOnActivityEnabled()) {
                    sb.append(toUrlParam("request_version", Integer.toString(4)));
                } else {
                    sb.append(toUrlParam("request_version",Integer.toString(3)));
                }
            }

            String calendarUrl = sb.toString();

            // The same parameter suffix is appended to four base URLs in a fixed order: calendar,
            // completed, pending, then all.
            calendarRequests
                    .add(BaseUrls.getCalendarUrl()
                            + calendarUrl);

            calendarRequests
                    .add(BaseUrls
                            .getCompletedCalendarUrl()
                            + calendarUrl);

            calendarRequests
                    .add(BaseUrls
                            .getPendingCalendarUrl()
                            + calendarUrl);

            calendarRequests
                    .add(BaseUrls.getAllCalendarUrl()
                            + calendarUrl);


        }
        return calendarRequests;
    }


}
