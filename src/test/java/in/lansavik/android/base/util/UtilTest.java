package in.lansavik.android.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.PendingIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.network.helper.JsonHttpTaskPolicy;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilTest {

    @Test
    public void subListsSplitIntoBatchesOfTheGivenSize() {
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3, 4), Collections.singletonList(5)),
                Util.getSubLists(Arrays.asList(1, 2, 3, 4, 5), 2));
        assertEquals(Collections.singletonList(Arrays.asList(1, 2)), Util.getSubLists(Arrays.asList(1, 2), 0));
        assertTrue(Util.getSubLists(null, 2).isEmpty());
        // one request is enough when everything fits in a batch
        assertTrue(Util.getPartitionBatchesByBatchSize(Arrays.asList("a", "b"), 5).isEmpty());
        assertEquals(2, Util.getPartitionBatchesByBatchSize(Arrays.asList("a", "b", "c"), 2).size());
    }

    @Test
    public void collectionChecks() {
        assertTrue(Util.isListEmpty(null));
        assertFalse(Util.isListEmpty(Collections.singletonList("x")));
        assertTrue(Util.isMapEmpty(new HashMap<>()));
        assertTrue(Util.isArrayEmpty(new String[0]));
        assertEquals(Arrays.asList("b", "c"), Util.getIntersectionOfTwoLists(Arrays.asList("a", "b", "c", "b"),
                Arrays.asList("c", "b")));
        Map<String, String> map = new HashMap<>();
        map.put("today", "2026-12-14");
        map.put("empty", null);
        assertEquals("today", Util.getKeyByValueInMap(map, "2026-12-14"));
        assertEquals("daily", Util.getOrDefaultFromMap(map, "empty", "daily"));
        assertEquals("2026-12-14", Util.getOrDefaultFromMap(map, "today", "x"));
    }

    @Test
    public void textRules() {
        assertEquals("42", Util.removeDoubleQuotesIfPresent("\"42\""));
        assertEquals("4\"2", Util.removeDoubleQuotesIfPresent("4\"2"));
        assertEquals("Pending approval", Util.getNameInTitleCase("PENDING_APPROVAL"));
        assertTrue(Util.isValidEmail(" asha@example.org "));
        assertFalse(Util.isValidEmail("asha@"));
        assertTrue(Util.isValidPhone("+91 98765-43210"));
        assertFalse(Util.isValidPhone("12345"));
        assertTrue(Util.addUniquePrefix("photo.jpg").endsWith("_photo.jpg"));
    }

    @Test
    public void pendingIntentsAreMutableForPlayServicesResults() {
        int flags = Util.getPendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT);
        assertTrue((flags & PendingIntent.FLAG_MUTABLE) != 0);
        assertTrue((flags & PendingIntent.FLAG_UPDATE_CURRENT) != 0);
        assertEquals(PendingIntent.FLAG_MUTABLE, Util.getPendingIntentFlag(PendingIntent.FLAG_MUTABLE));
    }

    @Test
    public void fileKinds() {
        assertEquals("ppt", Util.getMimeCode("PPTX"));
        assertEquals("image", Util.getMimeCode("jpeg"));
        assertEquals("pdf", Util.getMimeCode(".pdf"));
        assertEquals("", Util.getMimeCode(null));
    }

    @Test
    public void connectedCalendarStatus() {
        assertEquals("none", Util.getConnectedStatus(Collections.<String>emptyList()));
        assertEquals("outlook", Util.getConnectedStatus(Arrays.asList("Outlook", "outlook")));
        assertEquals("multiple", Util.getConnectedStatus(Arrays.asList("outlook", "google")));
    }

    @Test
    public void dateInputsReadEpochMillisAloneOrInAnObject() {
        assertEquals(Long.valueOf(1700000000000L), Util.parseMillis("\"1700000000000\""));
        assertEquals(Long.valueOf(5L), Util.parseMillis("{\"date\":5,\"duration\":60}"));
        assertNull(Util.parseMillis("tomorrow"));
        assertNull(Util.parseMillis(""));
    }

    @Test
    public void aFixCloseInTimeAndPlaceToTheLastIsADuplicate() {
        long minute = 60_000L;
        VymoLocation last = new VymoLocation(12.9716, 77.5946, 10f, 0L);
        VymoLocation sameSpotSoon = new VymoLocation(12.9717, 77.5946, 10f, minute);
        VymoLocation sameSpotLater = new VymoLocation(12.9717, 77.5946, 10f, 10 * minute);
        VymoLocation farSoon = new VymoLocation(12.9816, 77.5946, 10f, minute);
        assertTrue(Util.isDuplicateLocation(last, sameSpotSoon, 5 * minute, 100));
        assertFalse(Util.isDuplicateLocation(last, sameSpotLater, 5 * minute, 100));
        assertFalse(Util.isDuplicateLocation(last, farSoon, 5 * minute, 100));
        // without a configured interval every fix is kept
        assertFalse(Util.isDuplicateLocation(last, sameSpotSoon, 0, 100));
    }

    @Test
    public void distanceIsInWholeMetres() {
        VymoLocation a = new VymoLocation(12.9716, 77.5946, 10f, 0L);
        VymoLocation b = new VymoLocation(12.9806, 77.5946, 10f, 0L);
        int distance = Util.getDistance(a, b);
        assertTrue("was " + distance, distance > 990 && distance < 1010);
        assertEquals(Integer.MAX_VALUE, Util.getDistance(a, null));
    }

    @Test
    public void refreshGoesToTheServerOtherwiseCacheFirst() {
        assertEquals(JsonHttpTaskPolicy.SERVE_FROM_SERVER_ONLY, Util.getJsonHttpTaskPolicy(true));
        assertEquals(JsonHttpTaskPolicy.SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER, Util.getJsonHttpTaskPolicy(false));
        assertEquals(JsonHttpTaskPolicy.SERVE_FROM_CACHE,
                Util.getJsonHttpTaskPolicy(false, JsonHttpTaskPolicy.SERVE_FROM_CACHE));
    }

    @Test
    public void mergedReferralsKeepOldOrderAndTakeNewVersions() {
        in.lansavik.android.core.models.leads.Lead a = lead("a", "A");
        in.lansavik.android.core.models.leads.Lead b = lead("b", "B");
        in.lansavik.android.core.models.leads.Lead newB = lead("b", "B2");
        in.lansavik.android.core.models.leads.Lead c = lead("c", "C");
        List<in.lansavik.android.core.models.leads.Lead> merged =
                Util.generateReferrals(Arrays.asList(a, b), Arrays.asList(newB, c));
        assertEquals(3, merged.size());
        assertEquals("a", merged.get(0).getCode());
        assertEquals("B2", merged.get(1).getName());
        assertEquals("c", merged.get(2).getCode());
    }

    private static in.lansavik.android.core.models.leads.Lead lead(String code, String name) {
        in.lansavik.android.core.models.leads.Lead lead = new in.lansavik.android.core.models.leads.Lead();
        lead.setCode(code);
        lead.setName(name);
        return lead;
    }
}
