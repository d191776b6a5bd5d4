package in.lansavik.android.base.inputfields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.reflect.TypeToken;

import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A form group built from field configurations with the app's own field classes: the group
 * validates its fields, collects the values the save path sends, and a selection field shows the
 * inputs that belong to the selected option.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InputFieldsGroupTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.getvymo.android.R.style.AppTheme);
        activity = controller.setup().get();
    }

    private static InputFieldType type(String json) {
        return Gson.getInstance().fromJson(json, InputFieldType.class);
    }

    private static InputFieldType colours(boolean required) {
        return type("{\"type\":\"checkbox_group\",\"code\":\"colours\",\"hint\":\"Colours\",\"required\":" + required
                + ",\"spinner_options\":[\"Red\",\"Blue\",\"Green\"]}");
    }

    private static InputFieldType budget() {
        return type("{\"type\":\"slider\",\"code\":\"budget\",\"hint\":\"Budget\",\"min_value\":1,\"max_value\":10}");
    }

    private InputFieldsGroup group(List<InputFieldValue> values, InputFieldType... types) {
        return new InputFieldsGroup(activity, null, "details", "Details", values, new ArrayList<>(Arrays.asList(types)),
                EditMode.WRITE, false, events.EventBus.getDefault(), "lead", null);
    }

    private static CheckBox checkBox(View view, String text) {
        if (view instanceof CheckBox && text.contentEquals(((CheckBox) view).getText())) return (CheckBox) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox found = checkBox(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Map<String, InputFieldValue> sentValues(InputFieldsGroup group) {
        List<InputFieldValue> values = Gson.getInstance().fromJson(group.getSerializedValue(),
                new TypeToken<List<InputFieldValue>>() {
                }.getType());
        Map<String, InputFieldValue> byCode = new HashMap<>();
        for (InputFieldValue value : values) byCode.put(value.getCode(), value);
        return byCode;
    }

    @Test
    public void aMandatoryFieldLeftEmptyFailsTheGroupAndPassesOnceFilled() {
        InputFieldsGroup group = group(null, colours(true), budget());
        assertEquals(2, group.getInputFields().size());
        assertFalse(group.validate());

        checkBox(group.getView(), "Blue").setChecked(true);
        assertTrue(group.validate());
    }

    @Test
    public void anOptionalFieldLeftEmptyDoesNotFailTheGroup() {
        assertTrue(group(null, colours(false), budget()).validate());
    }

    @Test
    public void theFormValuesFillTheFieldsAndComeBackAsTheJsonTheSavePathSends() {
        List<InputFieldValue> values = Arrays.asList(
                new InputFieldValue("checkbox_group", "colours", "Colours", "Red, Green"),
                new InputFieldValue("slider", "budget", "Budget", "4"));
        InputFieldsGroup group = group(values, colours(true), budget());
        assertTrue(group.validate());

        Map<String, InputFieldValue> sent = sentValues(group);
        assertEquals("checkbox_group", sent.get("colours").getType());
        assertEquals("\"Red, Green\"", sent.get("colours").getValue());
        assertEquals("\"4.0\"", sent.get("budget").getValue());

        Map<String, String> collected = new HashMap<>();
        group.collectValues(collected);
        assertEquals("Red, Green", collected.get("colours"));
        assertEquals("4.0", collected.get("budget"));
    }

    @Test
    public void aChangedFieldChangesTheSentValue() {
        InputFieldsGroup group = group(null, colours(false));
        assertEquals("\"\"", sentValues(group).get("colours").getValue());
        checkBox(group.getView(), "Green").setChecked(true);
        assertEquals("\"Green\"", sentValues(group).get("colours").getValue());
    }

    private InputFieldType visitType() {
        InputFieldType visit = type("{\"type\":\"sifg\",\"code\":\"visit\",\"hint\":\"Visit\",\"sifg_options\":{"
                + "\"selection\":{\"type\":\"code_name_spinner\",\"code\":\"visit_type\",\"hint\":\"Visit type\","
                + "\"code_name_spinner_options\":[{\"code\":\"demo\",\"name\":\"Demo\"},{\"code\":\"call\",\"name\":\"Call\"}]},"
                + "\"inputs\":{\"demo\":[{\"type\":\"checkbox_group\",\"code\":\"products\",\"hint\":\"Products\","
                + "\"required\":true,\"spinner_options\":[\"A\",\"B\"]}],"
                + "\"call\":[{\"type\":\"slider\",\"code\":\"minutes\",\"hint\":\"Minutes\",\"min_value\":1,\"max_value\":60}]}}}");
        assertNotNull(visit.getSifgOptions());
        return visit;
    }

    private static List<String> codes(InputFieldsGroup group) {
        List<String> codes = new ArrayList<>();
        for (ParentInputField field : group.getInputFields()) codes.add(field.getCode());
        return codes;
    }

    @Test
    public void theSelectedOptionDecidesWhichDependentFieldsAreShown() {
        InputFieldsGroup group = new InputFieldsGroup(activity, null, "details", "Details",
                Collections.singletonList(new InputFieldValue("sifg", "visit", "Visit", "demo")),
                new ArrayList<>(Collections.singletonList(visitType())), EditMode.WRITE, false,
                events.EventBus.getDefault(), "lead", null);
        SuperInputFieldGroup visit = (SuperInputFieldGroup) group.getInputFieldByCode("visit");
        assertEquals(Collections.singletonList("products"), codes(visit.getFieldGroup()));
        assertNull(group.getInputFieldByCode("minutes"));
        // the shown mandatory field is checked with the group
        assertFalse(group.validate());

        visit.onItemSelected(Collections.singletonList(new CodeName("call", "Call")));
        assertEquals(Collections.singletonList("minutes"), codes(visit.getFieldGroup()));
        assertNull(group.getInputFieldByCode("products"));
        assertNotNull(group.getInputFieldByCode("minutes"));
        // the hidden mandatory field no longer holds the form back
        assertTrue(group.validate());
    }
}
