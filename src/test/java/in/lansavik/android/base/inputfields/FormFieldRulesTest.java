package in.lansavik.android.base.inputfields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import in.lansavik.android.base.util.TestContext;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.InputFieldValueChangeEvent;
import in.lansavik.android.core.models.events.OnlineInputFieldValue;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.Meeting;
import in.lansavik.android.core.models.multimedia.ITEM_STATUS;
import in.lansavik.android.core.models.multimedia.MultimediaItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import media.upload.MultimediaStateRegistry;
import multimedia.MultimediaController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rules every form field follows, through a field class of the app (the address field): a
 * mandatory field fails until it holds a value, a change is announced on the form's bus for the
 * fields that depend on it, and the field answers the form's request for its value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FormFieldRulesTest {

    public static class ChangeListener {
        final List<InputFieldValueChangeEvent> changes = new ArrayList<>();

        public void onEvent(InputFieldValueChangeEvent event) {
            changes.add(event);
        }
    }

    private final events.EventBus bus = events.EventBus.getDefault();
    private final ChangeListener listener = new ChangeListener();
    private AppCompatActivity activity;
    private AutoCompleteTextInputField field;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.getvymo.android.R.style.AppTheme);
        activity = controller.setup().get();
        bus.register(listener);
    }

    @After
    public void tearDown() {
        bus.unregister(listener);
        if (field != null && bus.isRegistered(field)) bus.unregister(field);
    }

    private AutoCompleteTextInputField city(EditMode mode, String value) {
        InputFieldType type = Gson.getInstance().fromJson(
                "{\"type\":\"address\",\"code\":\"city\",\"hint\":\"City\",\"required\":true}", InputFieldType.class);
        field = new AutoCompleteTextInputField(activity, null, value, type, new String[]{"Pune", "Delhi"}, bus, mode, "lead");
        return field;
    }

    @Test
    public void aMandatoryFieldFailsUntilItHoldsAValue() {
        AutoCompleteTextInputField city = city(EditMode.WRITE, null);
        assertFalse(city.validate());
        assertFalse(city.isActive());

        city.setValue("Pune");
        assertTrue(city.validate());
        assertTrue(city.isActive());
    }

    @Test
    public void aHiddenFieldDoesNotHoldTheFormBack() {
        AutoCompleteTextInputField city = city(EditMode.WRITE, null);
        city.setVisible(false);
        assertTrue(city.isActive());
        city.setVisible(true);
        assertFalse(city.isActive());
    }

    @Test
    public void aChangedValueIsAnnouncedForTheFieldsThatDependOnIt() {
        AutoCompleteTextInputField city = city(EditMode.WRITE, null);
        assertTrue(listener.changes.isEmpty());

        city.setValue("Delhi");
        assertEquals(1, listener.changes.size());
        InputFieldValueChangeEvent change = listener.changes.get(0);
        assertEquals("city", change.getCode());
        assertEquals("address", change.getType());
        assertEquals("\"Delhi\"", change.getValue());
        assertTrue(city.isValueChanged());
    }

    @Test
    public void theFieldAnswersTheFormsRequestForItsValue() {
        AutoCompleteTextInputField city = city(EditMode.WRITE, "Pune");
        Map<String, String> params = new HashMap<>();
        OnlineInputFieldValue request = new OnlineInputFieldValue(
                Collections.singletonList(new CodeName("city", "city")), params);
        bus.post(request);
        assertEquals("\"Pune\"", params.get("city"));
        assertEquals(Boolean.TRUE, request.getInputFieldValidityMap().get("city"));

        Map<String, String> other = new HashMap<>();
        bus.post(new OnlineInputFieldValue(Collections.singletonList(new CodeName("state", "state")), other));
        assertNull(other.get("city"));
    }

    @Test
    public void theFormShowsTheEditViewWhenEditingAndTheValueOtherwise() {
        assertSame(city(EditMode.WRITE, "Pune").getEditView(), field.getView());
        bus.unregister(field);
        AutoCompleteTextInputField shown = city(EditMode.READ, "Pune");
        assertFalse(shown.getView() instanceof AutoCompleteTextView);
    }

    @Test
    public void aCheckBoxGroupChecksWholeSavedOptionsAndKeepsReadOnlyBoxesShut() throws Exception {
        TestContext.install(activity.getApplicationContext());
        InputFieldType type = Gson.getInstance().fromJson("{\"type\":\"check_box_group\",\"code\":\"colour\","
                + "\"hint\":\"Colour\",\"read_only\":true,\"spinner_options\":[\"Red\",\"Dark Red\"]}", InputFieldType.class);
        LinearLayout boxes = (LinearLayout) new CheckBoxGroupInputField(activity, null, "Dark Red", type, bus, EditMode.WRITE, "lead").getEditView();
        CheckBox red = (CheckBox) boxes.getChildAt(1);
        CheckBox darkRed = (CheckBox) boxes.getChildAt(2);
        assertFalse(red.isChecked());
        assertTrue(darkRed.isChecked());
        assertFalse(red.isEnabled());
        assertFalse(darkRed.isEnabled());
    }

    @Test
    public void aMeetingIsSentAsJsonThatReadsBackAsAMeeting() throws Exception {
        TestContext.install(activity.getApplicationContext());
        InputFieldType type = Gson.getInstance().fromJson(
                "{\"type\":\"meeting\",\"code\":\"meeting\",\"hint\":\"Meeting\"}", InputFieldType.class);
        MeetingInputField meeting = new MeetingInputField(activity, null,
                "{\"date\":1700000040000,\"duration\":3600000}", type, bus, EditMode.WRITE, "lead", null);
        Meeting value = Gson.getInstance().fromJson(meeting.getSerializedValue(), Meeting.class);
        assertEquals(1700000040000L, value.getDate().getTime());
    }

    @Test
    public void aPhotoNotYetUploadedWaitsForUploadBesideAnUploadedOne() throws Exception {
        TestContext.install(activity.getApplicationContext());
        MultimediaStateRegistry registry = new MultimediaStateRegistry();
        registry.createGroup("photos");
        MultimediaItem uploaded = Gson.getInstance().fromJson(
                "{\"filename\":\"a.jpg\",\"mime\":\"image/jpeg\",\"pre_signed_url\":\"https://files/a.jpg\"}", MultimediaItem.class);
        MultimediaItem taken = new MultimediaItem("b.jpg", null, "image/jpeg", null);
        MultimediaController.queueUploads(activity, registry, "photos", Arrays.asList(uploaded, taken), ITEM_STATUS.NOT_STARTED);
        assertEquals(ITEM_STATUS.SUCCESS, registry.getGroup("photos").getItem("a.jpg").getStatus());
        assertEquals(ITEM_STATUS.NOT_STARTED, registry.getGroup("photos").getItem("b.jpg").getStatus());
    }
}
