package in.lansavik.android.content;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.getvymo.android.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

import in.lansavik.android.base.inputfields.datetimeinputfield.DateTimeBottomSheet;
import in.lansavik.android.base.lead.AddLeadActivity;
import in.lansavik.android.base.lead.ListWrapperActivity;
import in.lansavik.android.start.AppDriver;
import in.lansavik.android.start.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs of the form input helpers, each reached through a form that the app opens from its lists. */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FormJobsTest {

    /** From the module's lead list (as a home card's category row opens it), the person opens the add form. */
    static void openAddLeadForm(AppDriver app) {
        app.open(new Intent(app.current(), ListWrapperActivity.class).putExtra("list_type", "leads")
                .putExtra("start_state", "new").putExtra("title", "Leads"));
        assertTrue(app.waitForText("Ravi Kumar", 10000));
        app.pressAdd("Add lead");
        app.follow();
        assertTrue(app.current() instanceof AddLeadActivity);
    }

    /** The person touches the view (a tap: down, then up). */
    private static void touch(AppDriver app, View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        app.idle();
    }

    private static <T extends View> List<T> all(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private static String input(JsonObject lead, String code) {
        for (JsonElement input : lead.getAsJsonArray("inputs")) {
            if (code.equals(input.getAsJsonObject().get("code").getAsString())) {
                return input.getAsJsonObject().get("value").getAsString();
            }
        }
        return null;
    }

    /** The shown view with the text, or the nearest parent that takes taps. */
    static View tappable(View root, String text) {
        for (android.widget.TextView view : all(root, android.widget.TextView.class, new ArrayList<>())) {
            if (text.contentEquals(view.getText())) {
                return AppDriver.tappable(view);
            }
        }
        throw new AssertionError("no \"" + text + "\" shown");
    }

    /**
     * The add form's date field opens the date sheet; the date the person confirms there is
     * shown in the field and sent with the new lead.
     */
    @Test
    public void datePickedInAFormReachesTheServer() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.signIn();
            openAddLeadForm(app);
            List<EditText> fields = AppDriver.editTexts(app.current().getWindow().getDecorView());
            fields.get(0).setText("Kiran Das");
            app.idle();
            tappable(app.current().getWindow().getDecorView(), app.current().getString(R.string.select)).performClick();
            app.idle();
            DateTimeBottomSheet sheet = (DateTimeBottomSheet) ((AppCompatActivity) app.current())
                    .getSupportFragmentManager().findFragmentByTag("DateTimeBottomSheet");
            assertNotNull(sheet);
            app.press(R.id.btn_search_finished);
            assertTrue(app.waitFor(() -> !sheet.isAdded(), 5000));
            assertTrue(!app.waitForText(app.current().getString(R.string.select), 500));
            app.press(R.id.submit);
            assertTrue(app.waitFor(() -> app.server.store().find("leads", "name", "Kiran Das") != null, 10000));
            assertNotNull(input(app.server.store().find("leads", "name", "Kiran Das"), "follow_up"));
        } finally {
            app.close();
        }
    }

    /**
     * The add form's table field previews its first table; "View all" opens the table dialog
     * with every table of the field's value (from the server's form config).
     */
    @Test
    public void tableFieldViewAllShowsEveryTable() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.signIn();
            openAddLeadForm(app);
            assertTrue(app.waitForText("Basic", 5000));
            app.current().findViewById(R.id.view_all).performClick();
            app.idle();
            in.lansavik.android.base.inputfields.TableDialogFragment dialog =
                    (in.lansavik.android.base.inputfields.TableDialogFragment) ((AppCompatActivity) app.current())
                            .getSupportFragmentManager().findFragmentByTag(
                                    in.lansavik.android.base.inputfields.TableDialogFragment.class.getName());
            assertNotNull(dialog);
            assertTrue(app.waitFor(() -> dialog.getView() != null
                    && !all(dialog.getView(), android.widget.TextView.class, new ArrayList<>()).stream()
                    .filter(text -> "5%".contentEquals(text.getText())).findFirst().isEmpty(), 5000));
        } finally {
            app.close();
        }
    }

    /**
     * The add form's suggestion field (options from the server's form config) offers only the
     * options that match what the person types; the one picked is sent with the new lead.
     */
    @Test
    public void valuePickedFromFilteredOptionsReachesTheServer() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            app.signIn();
            openAddLeadForm(app);
            View form = app.current().getWindow().getDecorView();
            AppDriver.editTexts(form).get(0).setText("Meera Joshi");
            android.widget.AutoCompleteTextView city = all(form, android.widget.AutoCompleteTextView.class,
                    new ArrayList<>()).get(0);
            city.requestFocus();
            city.setText("Pa");
            assertTrue(app.waitFor(() -> city.getAdapter().getCount() == 1, 5000));
            assertEquals("Patna", city.getAdapter().getItem(0));
            // The framework opens the list on the filter's result only in a window it sees as shown;
            // the driver's windows report GONE, so the list is opened as it would open.
            city.showDropDown();
            android.widget.ListView dropDown = ((android.widget.ListPopupWindow)
                    org.robolectric.util.ReflectionHelpers.getField(city, "mPopup")).getListView();
            // The row the list shows for the option (the window is not laid out, so the row is made here).
            dropDown.performItemClick(dropDown.getAdapter().getView(0, null, dropDown), 0, 0);
            app.idle();
            assertEquals("Patna", city.getText().toString());
            app.press(R.id.submit);
            assertTrue(app.waitFor(() -> app.server.store().find("leads", "name", "Meera Joshi") != null, 10000));
            // The field sends its value as JSON, as it serialises it.
            assertEquals("\"Patna\"", input(app.server.store().find("leads", "name", "Meera Joshi"), "city"));
        } finally {
            app.close();
        }
    }

    /**
     * A form's photo field offers the camera and the gallery; the photo picked from the gallery
     * is uploaded, on submit, to the signed URL the server hands out, and the new lead names it.
     */
    @Test
    public void photoPickedFromGalleryIsUploaded() throws Exception {
        AppDriver app = new AppDriver(false);
        // The device's gallery holds a photo; the device knows the file type of photos.
        org.robolectric.Shadows.shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        java.io.File photo = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "shop.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        try {
            app.server.store().config().getAsJsonObject("input_fields").getAsJsonArray("new").add(com.google.gson.JsonParser.parseString(
                    "{\"code\": \"shop_photo\", \"name\": \"Shop photo\", \"type\": \"photo\", \"hint\": \"Shop photo\", \"required\": false}"));
            app.signIn();
            openAddLeadForm(app);
            android.app.Activity form = app.current();
            // The field's empty tile (the add icon) opens the source picker.
            app.tap(AppDriver.findAny(form.getWindow().getDecorView(), View.class,
                    icon -> icon.getId() == R.id.add_icon && ((View) icon.getParent()).hasOnClickListeners()));
            android.widget.ListView sources = AppDriver.findAny(app.dialog().getWindow().getDecorView(), android.widget.ListView.class);
            assertEquals(form.getString(R.string.take_photo), String.valueOf(sources.getAdapter().getItem(0)));
            for (int i = 0; i < sources.getAdapter().getCount(); i++) {
                if (form.getString(R.string.select_gallery).equals(String.valueOf(sources.getAdapter().getItem(i)))) {
                    sources.performItemClick(sources.getAdapter().getView(i, null, sources), i, i);
                }
            }
            app.idle();
            org.robolectric.shadows.ShadowActivity.IntentForResult gallery = org.robolectric.Shadows.shadowOf(form).getNextStartedActivityForResult();
            while (gallery != null && !Intent.ACTION_GET_CONTENT.equals(gallery.intent.getAction())) {
                gallery = org.robolectric.Shadows.shadowOf(form).getNextStartedActivityForResult();
            }
            assertNotNull(gallery);
            org.robolectric.Shadows.shadowOf(form).receiveResult(gallery.intent, android.app.Activity.RESULT_OK,
                    new Intent().setData(android.net.Uri.fromFile(photo)));
            // The photo's tile takes the empty tile's place; the photo is uploaded when the person submits the form.
            assertTrue(app.waitFor(() -> AppDriver.find(form.getWindow().getDecorView(),
                    icon -> icon.getId() == R.id.add_icon && ((View) icon.getParent()).hasOnClickListeners()) == null, 10000));
            AppDriver.editTexts(form.getWindow().getDecorView()).get(0).setText("Asha Rao");
            app.press(R.id.submit);
            assertTrue(app.waitFor(() -> !app.server.store().list("uploads").isEmpty(), 20000));
            JsonObject upload = app.server.store().list("uploads").get(0).getAsJsonObject();
            assertEquals("image/jpeg", upload.get("content_type").getAsString());
            // The new lead carries the photo under the name it was uploaded with.
            assertTrue(app.waitFor(() -> app.server.store().find("leads", "name", "Asha Rao") != null, 10000));
            String name = upload.get("path").getAsString().substring("/uploads/".length());
            assertTrue(input(app.server.store().find("leads", "name", "Asha Rao"), "shop_photo").contains(name));
        } finally {
            app.close();
        }
    }

    /**
     * A form's photo field hands the form its photo file and asks for storage before the
     * gallery; once the person allows it, the form opens the gallery for the photo (60408).
     */
    @Test
    public void galleryOpensOnceStorageIsAllowed() throws Exception {
        AppDriver app = new AppDriver(false);
        try {
            android.app.Activity main = app.signIn();
            in.lansavik.android.base.common.BaseAddActivity<?, ?> form = (in.lansavik.android.base.common.BaseAddActivity<?, ?>) app.open(
                    new Intent(main, in.lansavik.android.base.calendar.AddCalendarItemActivity.class)
                            .putExtra("task_mode", "schedule_activity").putExtra("task_code", "meeting")
                            .putExtra("selected_module", "user").putExtra("title", "Schedule activity"));
            form.setPendingPhotoFile(new java.io.File(form.getCacheDir(), "photo.jpg"));
            form.onRequestPermissionsResult(30, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
            app.idle();
            org.robolectric.shadows.ShadowActivity.IntentForResult gallery = org.robolectric.Shadows.shadowOf(form).getNextStartedActivityForResult();
            while (gallery != null && !Intent.ACTION_GET_CONTENT.equals(gallery.intent.getAction())) {
                gallery = org.robolectric.Shadows.shadowOf(form).getNextStartedActivityForResult();
            }
            assertNotNull(gallery);
            assertEquals(in.lansavik.android.core.models.util.VymoConstants.REQUEST_CODE_PHOTO_PICK, gallery.requestCode);
        } finally {
            app.close();
        }
    }
}
