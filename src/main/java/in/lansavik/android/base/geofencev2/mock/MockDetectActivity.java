/*
 * Lets a user enter a visit time and location in a form and records them as a confirmed visit.
 * launch can pass a location as JSON in the intent, and buildInitialValues uses it to prefill the
 * location field. initForm builds the field group shown on screen. submit validates the group,
 * reads the meeting and location back from its JSON and stores one VisitItem through VisitTable.
 * One second later it logs the visit, sends events and closes the screen.
 */
package in.lansavik.android.base.geofencev2.mock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.getvymo.android.R;
import com.google.gson.reflect.TypeToken;

import app.database.VisitTable;
import app.detect2.DetectNotifier;
import app.detect2.GeofenceEventLogger;
import app.detect2.VisitDetector;

import in.lansavik.android.base.common.BaseAddActivity;
import in.lansavik.android.base.inputfields.InputFieldsGroup;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.geofence.VisitItem;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.inputfields.Meeting;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.network.task.http.JsonHttpTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MockDetectActivity extends BaseAddActivity<CalendarItem, CalendarItem> {

  private final String TAG = "MockDetectActivity";

  /**
   * Created in setupInputFields during initForm; submit reads every value from it, so initForm
   * must have run before submit.
   */
  private InputFieldsGroup inputFields2;

  private void setupInputFields(Bundle inState) {

    ArrayList<InputFieldType> fieldTypes = createFieldTypes();
    inputFields2 =
        new InputFieldsGroup(
            this,
            inState,
            null,
            "",
            buildInitialValues(),
            fieldTypes,
            EditMode.WRITE,
            false,
            getEventBus(),
            null,
            null);

    addFieldWithView("input", inputFields2);
  }

  private ArrayList<InputFieldType> createFieldTypes() {
    return new ArrayList<>(Arrays.asList(meetingFieldType(), locationFieldType()));
  }

  private InputFieldType locationFieldType() {
    // Also used by buildInitialValues, so the prefilled value carries the same type, code and hint
    // as the field on screen.
    return new InputFieldType("location", "location", true, "Visit location");
  }

  private InputFieldType meetingFieldType() {
    InputFieldType field = new InputFieldType("meeting", "meeting", true, "Visit time");
    // -7 days and -15 minutes, in milliseconds
    field.setMinDate(-604800000L);
    field.setMaxDate(-900000L);
    return field;
  }

  private List<InputFieldValue> buildInitialValues() {
    List<InputFieldValue> values = new ArrayList<>();
    // Without the extra the list stays empty and the location field starts blank.
    if (getIntent().hasExtra(MOCK_VO_LOCATION)) {
      String locationJson = getIntent().getStringExtra(MOCK_VO_LOCATION);
      InputFieldType locationField = locationFieldType();
      InputFieldValue initialValue =
          new InputFieldValue(
              locationField.getType(),
              locationField.getCode(),
              locationField.getHint(),
              locationJson);
      values.add(initialValue);
    }
    return values;
  }

  @Nullable
  @Override
  protected String getModuleCode() {
    return null;
  }

  @Override
  public String getFormTitle() {
    return null;
  }

  @Override
  protected void initForm(Bundle inState) {
    setTitle(getResources().getString(R.string.mock_visit));
    setupInputFields(inState);
  }

  @Override
  public void cancel(View view) {
    finish();
  }

  @Nullable
  @Override
  protected JsonHttpTask createSubmitTask() {
    // submit is overridden below and never calls this, so no HTTP task is built on this screen.
    return null;
  }

  @Override
  public void submit(View view) {
    // An invalid form leaves the screen open with nothing stored.
    if (!inputFields2.validate()) return;
    String inputFieldsJson = inputFields2.getValuesJson();
    Log.e(TAG, inputFieldsJson);
    // The group's values come out as a JSON array of InputFieldValue entries, and each entry's
    // value is itself JSON for a Meeting or a location.
    Type listType = new TypeToken<ArrayList<InputFieldValue>>() {}.getType();
    List<InputFieldValue> fields = Gson.getInstance().fromJson(inputFieldsJson, listType);
    Meeting meeting = null;
    VymoLocation location = null;
    // Entries are matched by code. If a code appears twice the later entry wins, and entries with
    // other codes are ignored.
    for (InputFieldValue field : fields) {
      if ("meeting".equals(field.getCode())) {
        String meetingJson = field.getValue();
        Log.e(TAG, "visit time: " + meetingJson);
        meeting = Gson.getInstance().fromJson(meetingJson, Meeting.class);
        continue;
      }
      if ("location".equals(field.getCode())) {
        String locationJson = field.getValue();
        Log.e(TAG, "location: " + locationJson);
        location = Gson.getInstance().fromJson(locationJson, VymoLocation.class);
      }
    }
    // If either field is missing, the method returns silently without storing a visit.
    if (meeting == null || location == null) return;
    // Start and end are epoch milliseconds taken from the meeting date, and the end adds the
    // meeting duration. A meeting at T with duration 1800000 gives the range T to T + 1800000. The
    // last argument repeats the start time.
    VisitItem visit =
        new VisitItem(
            meeting.getDate().getTime(),
            meeting.getDate().getTime() + meeting.getDuration(),
            2,
            true,
            location,
            meeting.getDate().getTime());
    // Nearby fences are looked up from the entered location before the visit is stored, so the
    // stored visit already carries them.
    visit.setNearbyFences(VisitDetector.findNearbyFences(location));
    visit.setState(VisitItem.STATE.CONFIRMED);
    ArrayList<VisitItem> visits = new ArrayList<>(Collections.singletonList(visit));
    // The visit is written straight away; only the logging, event upload and finish wait for the
    // delayed post.
    VisitTable.getInstance().storeVisitItems(visits);
    // Posting on the main looper runs finishWithVisit on the UI thread 1_000 ms after submit
    // returns. The screen stays open during that second.
    new Handler(Looper.getMainLooper())
        .postDelayed(
            new Runnable() {
              @Override
              public void run() {
                finishWithVisit(visit);
              }
            },
            1_000);
  }

  @Override
  protected String getScreenName() {
    return "Mock Visit";
  }

  private void finishWithVisit(VisitItem visit) {
    // Logs the stored visit as a detect item, asks DetectNotifier to send events, and only then
    // closes the screen.
    GeofenceEventLogger.logDetectItem(visit, true);
    DetectNotifier.sendEventsToServer();
    finish();
  }

  private static final String MOCK_VO_LOCATION = "MOCK_VO_LOCATION";

  /**
   * voLocation may be null. In that case no extra is added and the form opens with an empty
   * location field.
   */
  public static void launch(Activity activityContext, @Nullable VymoLocation voLocation) {
    Intent intent = new Intent(activityContext, MockDetectActivity.class);
    if (voLocation != null)
      intent.putExtra(
          MOCK_VO_LOCATION, Gson.getInstance().toJson(voLocation));
    activityContext.startActivity(intent, new Bundle());
  }
}
