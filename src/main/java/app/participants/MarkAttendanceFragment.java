/*
 * Collects an employee ID and, when the attendance config enables them, yes/no vaccine dose
 * answers, then POSTs them with the host activity's location to the attendance URL. onCreateView
 * builds the disclaimer and the input group from the config. The submit button validates the group
 * and calls sendAttendance, which refuses to send without a usable location, fills in a missing
 * address by reverse geocoding, and starts the request. Results come back through the task
 * callback and are shown by showDialog. The fragment is registered on the default greenrobot
 * EventBus from attach to detach.
 */
package app.participants;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.getvymo.android.R;

import app.config.ConfigAccessor;
import app.config.DataController;

import geo.LocationUtil;
import geo.ReverseGeocoderTask;

import in.lansavik.android.base.attendance.AttendanceActivity;
import in.lansavik.android.base.inputfields.InputFieldTypeExtKt;
import in.lansavik.android.base.inputfields.InputFieldsGroup;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.attendance.AttendanceRequest;
import in.lansavik.android.core.models.attendance.AttendanceResponse;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.config.AttendanceConfig;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import callbacks.TaskCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Casts its activity to AttendanceActivity and AppCompatActivity, so it needs a host that is both.
 */
public class MarkAttendanceFragment extends Fragment {

    /**
     * Created in onCreateView; submit calls its validate, and sendAttendance reads its
     * getInputValues.
     */
    private InputFieldsGroup inputGroup;
    private CachedJsonHttpTask<AttendanceResponse> httpTask;
    private AlertDialog dialog;
    /**
     * The app event bus handed to the input fields; it is separate from the default greenrobot bus
     * this fragment registers on.
     */
    events.EventBus eventBus;

    private String getAttendanceUrl() {
        return BaseUrls.getAttendanceUrl();
    }

    /**
     * The callback is built first, but the request is sent only when a location is present and not
     * at 0,0.
     */
    private void sendAttendance(final Activity activity) {
        TaskCallback<AttendanceResponse> taskCallback = new TaskCallback<AttendanceResponse>() {
            @Override
            public void onSuccess(AttendanceResponse response) {
                VymoProgressDialog.hide();
                if (!TextUtils.isEmpty(response.getError())) {
                    showDialog(response.getError(), false);
                } else {
                    // Only a response whose code equals AttendanceResponse.SUCCESS gets the
                    // success styling; a message with any other code is shown as an error.
                    showDialog(response.getMessage(), AttendanceResponse.SUCCESS == response.getCode());
                }
            }

            // Left empty because onSuccess and onFailure hide the progress dialog themselves.
            @Override
            public void onTaskEnd() {

            }

            @Override
            public Context getActivity() {
                return activity;
            }

            @Override
            public void onFailure(String error) {
                VymoProgressDialog.hide();
                showDialog(error, false);
            }
        };
        VymoLocation imobLocation = ((AttendanceActivity) getActivity()).getLocation();
        // A point at exactly 0,0 counts as no fix: latitude 0 with longitude 0 shows the not-found
        // dialog and sends nothing, while latitude 0 with longitude 12 is sent.
        if (imobLocation == null || (imobLocation.getLongitude() == 0 && imobLocation.getLatitude() == 0)) {
            showDialog(getString(R.string.location_not_dound), false);
        } else {
            // The address is looked up inline and written back into the activity's location
            // object, so a later submit with the same location skips the lookup.
            if (imobLocation.getAddress() == null || TextUtils.isEmpty(imobLocation.getAddressString())) {
                Address address = ReverseGeocoderTask.reverseGeocode(getActivity(),
                        imobLocation.getLatitude(), imobLocation.getLongitude());
                imobLocation.setAddress(address);
                imobLocation.setAddressString(LocationUtil.formatAddress(address));
            }
            // Combines the cached key-value data, the location and the current input values into
            // one JSON body.
            AttendanceRequest attendanceRequest = new AttendanceRequest(DataController.getCachedKeyValue(), imobLocation, inputGroup.getInputValues());
            httpTask = new CachedJsonHttpTask<AttendanceResponse>(AttendanceResponse.class, taskCallback, JsonHttpTask.Method.POST, getAttendanceUrl(), Gson.getInstance().toJson(attendanceRequest));
            httpTask.execute();
            // Shown after execute; the callback paths hide it.
            VymoProgressDialog.show(getActivity(), getString(R.string.attendance_in_progress), false);
        }
    }

    private static Drawable tintDrawable(Drawable drawable, int color) {
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        return drawable;
    }

    /**
     * Does nothing once the activity is gone or finishing. hardReload only picks the accepted or
     * error styling and the fixed title; OK just dismisses.
     */
    private void showDialog(String message, boolean hardReload) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View view = getActivity().getLayoutInflater().inflate(R.layout.attendance_response_dialog, null);
            ImageView titleImage = (ImageView) view.findViewById(R.id.attendance_dialog_icon);
            TextView titleTv = (CustomTextView) view.findViewById(R.id.attendance_dialog_title_tv);
            TextView messageTv = (CustomTextView) view.findViewById(R.id.attendance_dialog_message_tv);
            Button okBtn = (Button) view.findViewById(R.id.attendance_dialog_ok_btn);
            if (hardReload) {
                titleImage.setImageResource(R.drawable.accepted);
                titleTv.setText(StringUtils.getString(R.string.mark_attendance_success));
                messageTv.setText(message);
            } else {
                titleImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.error));
                tintDrawable(titleImage.getDrawable(), ContextCompat.getColor(getActivity(), R.color.vymo_error_e44d2d));
                titleTv.setText(StringUtils.getString(R.string.unable_to_process));
                messageTv.setText(message);
            }

            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            builder.setView(view);
            // Overridden by the dialog's own setCancelable(false) below, so only OK closes it.
            builder.setCancelable(true);
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with unregister in onDetach; the onEvent method below gives the bus a handler to
        // register.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mark_attendance, null);

        // When the config is null, the disclaimer keeps its layout visibility and no vaccine
        // fields are added.
        AttendanceConfig attendanceConfig = ConfigAccessor.getAttendanceConfig2();

        eventBus = UiUtil.getVymoEventBus();


        if (attendanceConfig != null) {
            if (attendanceConfig.getDisclaimer() != null) {
                rootView.findViewById(R.id.attendance_disclaimer_label).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.attendance_disclaimer).setVisibility(View.VISIBLE);
                TextView disclaimerTV = (TextView) rootView.findViewById(R.id.attendance_disclaimer);
                // The disclaimer is parsed as HTML, and LinkMovementMethod lets its links be
                // tapped.
                disclaimerTV.setText(Html.fromHtml(attendanceConfig.getDisclaimer()));
                disclaimerTV.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                rootView.findViewById(R.id.attendance_disclaimer_label).setVisibility(View.GONE);
                rootView.findViewById(R.id.attendance_disclaimer).setVisibility(View.GONE);
            }
        }

        rootView.findViewById(R.id.submit).setBackgroundColor(UiUtil.getBrandedPrimaryColorWithDefault());
        rootView.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless every field in the group passes validation.
                if (inputGroup.validate()) {
                    sendAttendance(getActivity());
                }
            }
        });

        InputFieldType inputFieldType1 = new InputFieldType("text", "emp_no", true, getString(R.string.employee_id));
        List<InputFieldType> inputFields = new ArrayList<>();

        InputFieldType lbl_vaccine = new InputFieldType("label", "lbl_vaccine", false, getString(R.string.vaccine_queries));
        InputFieldType first_dose = new InputFieldType("spinner", "first_dose", true, getString(R.string.first_dose));
        InputFieldType second_dose = new InputFieldType("spinner", "second_dose", true, getString(R.string.second_dose));

        // One yes/no options array is shared by both dose spinners.
        CodeName[] codeNames = { new CodeName("yes", getString(R.string.yes)), new CodeName("no", getString(R.string.no)) };
        first_dose.setCodeNameSpinnerOptions(codeNames);
        second_dose.setCodeNameSpinnerOptions(codeNames);

        // Both dose fields are created even when the config later leaves one or both out of the
        // group.
        InputFieldTypeExtKt.createInputField(first_dose, (AppCompatActivity)getActivity(), savedInstanceState, null, EditMode.WRITE, eventBus, null);
        first_dose.setRegexHint(getString(R.string.vaccine_queries));
        InputFieldTypeExtKt.createInputField(second_dose, (AppCompatActivity)getActivity(), savedInstanceState, null, EditMode.WRITE, eventBus, null);
        second_dose.setRegexHint(getString(R.string.vaccine_queries));
        inputFields.add(inputFieldType1);

        // The vaccine label is added only when at least one dose question is enabled; the order is
        // employee ID, label, first dose, second dose.
        if(attendanceConfig != null && (attendanceConfig.isFirstDose() || attendanceConfig.isSecondDose())) {
            inputFields.add(lbl_vaccine);if(attendanceConfig.isFirstDose()) inputFields.add(first_dose);if(attendanceConfig.isSecondDose()) inputFields.add(second_dose);
        }

        // The group is built from the assembled list, and its view is placed in the input_fields
        // container.
        inputGroup = new InputFieldsGroup(
                (AppCompatActivity) getActivity(),
                savedInstanceState,
                null, null, null, inputFields, EditMode.WRITE, false, eventBus, null, null);
        ((ViewGroup) rootView.findViewById(R.id.input_fields)).addView(inputGroup.getView());
        return rootView;
    }

    @Override
    public void onDetach() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    /**
     * Takes events of every type posted to the default bus and ignores them; greenrobot EventBus
     * needs a public onEvent method on a registered subscriber.
     */
    public void onEvent(Object event) {

    }

    /**
     * Clears the callback before cancelling so that a late response cannot open a dialog for a
     * destroyed fragment; destroying the fragment also finishes its host activity.
     */
    @Override
    public void onDestroy() {
        if (httpTask != null) {
            httpTask.setCallback(null);
            httpTask.cancel();
        }
        super.onDestroy();
        getActivity().finish();

    }
}
