package in.lansavik.android.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.config.DataController;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseUrlsTest {

    @Before
    public void setUp() throws Exception {
        TestContext.install(RuntimeEnvironment.getApplication());
        DataController.setBaseUrl("http://127.0.0.1:8080/");
    }

    @Test
    public void pathsSitOnTheBaseUrlThatDataControllerHolds() {
        assertEquals("http://127.0.0.1:8080/leads?start_state=lead_open", BaseUrls.getLeadsUrlByState("lead_open"));
        DataController.setBaseUrl("https://other.example");
        assertEquals("https://other.example/leads?start_state=lead_open", BaseUrls.getLeadsUrlByState("lead_open"));
    }

    @Test
    public void gettersEndInTheQuerySoCallersAppendParameters() {
        assertTrue(BaseUrls.getCalenderItemUpdateUrl("C1", "CHECK_IN").endsWith("/cs/calendar-items/C1/CHECK_IN?"));
        assertEquals("http://127.0.0.1:8080/leads?start_state=s&limit=50&skip=0",
                BaseUrls.getLeadsUrlByStateLimitSkipCount("s", 50, 0));
        assertTrue(BaseUrls.getHelloPagesUrl().endsWith("?"));
    }

    @Test
    public void valuesAreEncodedAndListsJoined() {
        assertEquals("http://127.0.0.1:8080/v2/bulk/leads?full_details=true&lead_ids=a%2Cb",
                BaseUrls.getLeadDetailsBulkUrl(Arrays.asList("a", "b")));
        assertTrue(BaseUrls.getReferredByListUrl("a b").endsWith("referred_by=a%20b"));
        assertEquals(BaseUrls.getLeadDetailsBulkUrl(Arrays.asList("a")),
                BaseUrls.getLeadDetailsBulkUrl(Arrays.asList("a"), null));
        assertTrue(BaseUrls.getLeadDetailsBulkUrl(Arrays.asList("a"), "m1").endsWith("&suggestion_meta=m1"));
    }

    @Test
    public void referralPagesEndWithThePageNumber() {
        String first = BaseUrls.getReferralsUrl(0L);
        assertTrue(first.endsWith("0"));
        String prefix = first.substring(0, first.length() - 1);
        assertEquals(prefix + "7", BaseUrls.getReferralsUrl(7));
        assertEquals("http://127.0.0.1:8080/referrals?from=100&page=2", BaseUrls.getReferralsUrl(100L, 2));
    }

    @Test
    public void modelUrlsUseTheModelsOwnPath() {
        assertEquals("http://127.0.0.1:8080/cs/calendar-items/C9?", BaseUrls.getModelObjectRestUrl("/cs/calendar-items/%s?", "C9"));
        assertEquals("http://127.0.0.1:8080/lead?L1", BaseUrls.getModelObjectUrl("/lead?", "L1"));
    }

    @Test
    public void initSessionUsesTheServerItIsGiven() {
        assertEquals("https://srv.example/sso/init-session?", BaseUrls.getInitSessionUrl("https://srv.example/"));
    }
}
