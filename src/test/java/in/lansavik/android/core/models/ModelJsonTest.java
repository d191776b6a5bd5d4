package in.lansavik.android.core.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.hello.DefaultPage;
import in.lansavik.android.core.models.hello.Page;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.login.AuthenticateResponse;
import in.lansavik.android.core.models.users.User;
import in.lansavik.core.eval.CONSTANTS;
import in.lansavik.core.eval.Evaluator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModelJsonTest {

    private static <T> T read(String json, Class<T> type) {
        return Gson.getInstance().fromJson(json.replace('\'', '"'), type);
    }

    private static JsonObject write(Object model) {
        return JsonParser.parseString(Gson.toJson(model)).getAsJsonObject();
    }

    @Test
    public void loginResponseReadsServerKeysAndWritesThemBack() {
        AuthenticateResponse response = read("{'session_id':'s-1','two_fa_enabled':true,"
                + "'X-Vymo-Enps-Trigger':'nps','valid_user':{'vymo_id':'u-7','client_id':'acme'}}",
                AuthenticateResponse.class);
        assertEquals("s-1", response.getSessionId());
        assertEquals("u-7", response.getValidUser().getVymoId());
        assertEquals("acme", response.getValidUser().getClientId());
        assertEquals("nps", response.getEnpsTrigger());

        JsonObject json = write(response);
        assertEquals("s-1", json.get("session_id").getAsString());
        assertEquals("nps", json.get("X-Vymo-Enps-Trigger").getAsString());
        assertEquals("u-7", json.getAsJsonObject("valid_user").get("vymo_id").getAsString());
        assertEquals("s-1", read(json.toString(), AuthenticateResponse.class).getSessionId());
    }

    @Test
    public void leadRoundTripKeepsItsInputs() {
        Lead lead = read("{'code':'L-1','name':'Ravi','first_update_type':'new',"
                + "'inputs':[{'code':'amount','type':'number','value':'1200'}],"
                + "'inputs_map':{'city':'Pune'}}", Lead.class);
        assertEquals("L-1", lead.getCode());
        assertEquals("new", lead.getFirstUpdateType());
        assertEquals("1200", lead.get("amount"));
        assertEquals("Pune", lead.get("city"));
        assertEquals("Ravi", lead.get("name"));

        Lead again = read(write(lead).toString(), Lead.class);
        assertEquals("1200", again.get("amount"));
        assertEquals("Pune", again.get("city"));
        assertEquals("new", again.getFirstUpdateType());
    }

    @Test
    public void leadFormulaFieldIsComputedFromTheLead() throws Exception {
        Lead lead = read("{'code':'L-2','inputs':[{'code':'amount','type':'number','value':'1200'}]}", Lead.class);
        Evaluator evaluator = new Evaluator().setContext(CONSTANTS.VO_NS, lead);
        evaluator.evaluate(("{'type':'standard','standardFunction':'SUM','inputs':["
                + "{'value':{'valType':'vo','attribute':'amount'}},{'value':{'valType':'static','value':300}}]}")
                .replace('\'', '"'));
        assertEquals("1500.00", evaluator.getResult(CONSTANTS.DEF_OUTPUT));
    }

    @Test
    public void calendarItemRoundTripKeepsLinksSummaryAndStyle() {
        CalendarItem item = read("{'code':'C-1','activityCode':'visit',"
                + "'meeting_link':[{'type':'teams','link':'https://meet.example/1'}],"
                + "'summary':{'note':'went well'},'properties':{'style':'urgent'}}", CalendarItem.class);
        assertEquals("visit", item.getActivityCode());
        assertEquals("teams", item.getMeetingLink().get(0).getType());
        assertEquals("https://meet.example/1", item.getMeetingLink().get(0).getLink());
        assertEquals("went well", item.getSummary().getNote());
        assertEquals("urgent", item.getProperties().getStyle());

        JsonObject json = write(item);
        assertEquals("visit", json.get("activityCode").getAsString());
        assertFalse(json.has("activity_code"));
        CalendarItem again = read(json.toString(), CalendarItem.class);
        assertEquals("https://meet.example/1", again.getMeetingLink().get(0).getLink());
        assertEquals("urgent", again.getProperties().getStyle());
    }

    @Test
    public void datesReadFromIsoTextOrMillisAndWriteAsIso() {
        Lead lead = read("{'code':'L-3','date':'2024-03-05T10:15:30.000Z'}", Lead.class);
        assertEquals(1709633730000L, lead.getDate().getTime());
        assertEquals("2024-03-05T10:15:30.000+0000", write(lead).get("date").getAsString());
        assertEquals(1709633730000L, read(write(lead).toString(), Lead.class).getDate().getTime());
        assertEquals(1700000000000L, read("{'date':1700000000000}", Lead.class).getDate().getTime());
        assertNull(read("{'date':'not a date'}", Lead.class).getDate());
    }

    @Test
    public void aHelloPageWithANullCardTypeReadsAsTheDefaultPage() {
        assertTrue(read("{'card_type':null,'name':'Visits'}", Page.class) instanceof DefaultPage);
    }

    @Test
    public void userNestedAttributesGiveOnlyWhatIsStored() {
        User user = read("{'attributes':{'address':'{\\'city\\':\\'Pune\\'}','pin':'411001'}}", User.class);
        assertEquals("Pune", user.get("address.city"));
        assertNull(user.get("address.zip"));
        assertEquals(0, user.getInt("address.zip"));
        assertNull(user.get("address.area.pin"));
    }

    /** A fix passed on as a Serializable (an extra) keeps its burst of related fixes. */
    @Test
    public void aLocationWithItsBurstSurvivesJavaSerialization() throws Exception {
        VymoLocation fix = new VymoLocation(18.52, 73.85, 12f, 1700000000000L);
        fix.getBurst().getLocations().add(new VymoLocation(18.53, 73.86, 20f, 1700000060000L));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(fix);
        }
        VymoLocation again;
        try (ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            again = (VymoLocation) input.readObject();
        }
        assertEquals(18.52, again.getLatitude(), 0);
        assertEquals(1, again.getBurst().getLocations().size());
        assertEquals(73.86, again.getBurst().getLocations().get(0).getLongitude(), 0);
    }
}
