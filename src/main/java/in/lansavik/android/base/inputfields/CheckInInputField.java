/*
 * Drives a check-in location field that obtains a current, accurate enough position and its
 * address before the location is applied. The constructor restores any saved location and calls
 * displayDialogBox, which either applies that location or starts a wait timer and a
 * LocationFetcher that reports back to this object. Each new position is reverse-geocoded through
 * ReverseGeocoderTask, whose callbacks fill in the address, fall back to GeoCodeController when
 * the network is up, and apply the location in onTaskEnd. mMapLocation, mCountDownTimer and
 * mLocationClient are shared by all these callbacks, and the timer's expiry reports why no usable
 * location was obtained.
 */
package in.lansavik.android.base.inputfields;

import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;

import events.EventBus;

import analytics.logging.AnalyticsLogger;

import callbacks.TaskCallback;

import geo.LocationFetcher;
import geo.LocationUtil;
import geo.ReverseGeocoderTask;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.common.BaseAddActivity;
import in.lansavik.android.base.inputfields.checkinputfield.GeoCodeController;
import in.lansavik.android.base.inputfields.locationinputfield.LocationInputField;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldData;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.location.CustomAddress;
import in.lansavik.android.core.models.location.VymoLocation;

import java.util.Locale;

public class CheckInInputField extends LocationInputField implements TaskCallback<Address> {

    private static final String TAG = "CIF";

    /**
     * Kept separately from the superclass so callbacks can check it is still alive and use it for
     * strings and as the BaseAddActivity target.
     */
    private AppCompatActivity mActivity;
    private CountDownTimer mCountDownTimer;
    private LocationFetcher mLocationClient;
    /**
     * Best position so far, with any resolved address; null until restored from saved state or
     * first reported.
     */
    private VymoLocation mMapLocation;

    public CheckInInputField(AppCompatActivity activity, Bundle savedInstanceState, InputFieldType fieldData, EditMode editMode, VymoLocation location, EventBus eventBus, String parentCode, InputFieldData inputFieldData) {
        super(activity, savedInstanceState, fieldData, editMode, location, eventBus, parentCode, inputFieldData);
        mActivity = activity;
        super.setListExpanded(true);
        // The saved state stores the location as JSON under this field's code, so a recreated
        // screen can reuse it instead of fetching again.
        if (savedInstanceState != null && savedInstanceState.containsKey(this.inputFieldType.getCode())) {
            mMapLocation = Gson.getInstance().fromJson(savedInstanceState.getString(this.inputFieldType.getCode()), VymoLocation.class);
        }
        displayDialogBox();
    }

    private void displayDialogBox() {
        // With GPS or network off, no fetch is tried; the field is handed to a BaseAddActivity
        // host through putLocationField instead.
        if (LocationUtil.isGpsAndNetworkEnabled()) {
            // A restored location is reused only if it is accurate enough and has not jumped; a
            // null location always fails the accuracy check and so triggers a fetch.
            if (!isAccuracyUnderPermissibleLimit() || LocationUtil.hasLocationJumped(mMapLocation)) {
                progressBar.setVisibility(View.VISIBLE);
                // Calling this again, for example from openLocationPicker, cancels and restarts
                // the same timer rather than creating a second one, so only one timeout can fire.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                } else {
                    mCountDownTimer = getTimer();
                }
                mCountDownTimer.start();
                // Fetch location
                if (mLocationClient == null) {
                    mLocationClient = new LocationFetcher(mActivity, this, null);
                }
                mLocationClient.fetchLastLocation();
            } else {
                // Reuses the restored location without any fetch or reverse geocoding.
                applyLocation(mMapLocation);
            }
        } else {
            if (mActivity instanceof BaseAddActivity) {
                ((BaseAddActivity) mActivity).putLocationField(this.inputFieldType.getCode(), this);
            }
        }
    }

    /**
     * Second address lookup, used only by onFailure when the network is connected.
     */
    private void fetchAddress() {
        Log.d(TAG, "Using Place APIs to get address");
        GeoCodeController geoCodeController = new GeoCodeController();
        geoCodeController.fetchAddressFromLocation(mActivity, mMapLocation, new GeoCodeController.IGeoCodeCallback() {
            @Override
            public void onError(String message) {
                AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.reverse_geo_code)
                        .put("debug_event_name", "cif_place_api")
                        .put("success", "false")
                        .put("fail_reason", "No connectivity")
                        .send();
                // The timeout is cut short only when the device really is offline; otherwise the
                // timer keeps running and may still expire later.
                if (!NetworkUtil.isNetworkConnected() && mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    setAddressWhenTimerIsFinished();
                }
            }

            @Override
            public void onAddressResolved(String address) {
                mMapLocation.setAddressString(address);
                // The resolved text is wrapped as a CustomAddress feature name so mMapLocation
                // keeps both a string and an address object, as onSuccess does.
                CustomAddress customAddress = new CustomAddress(Locale.getDefault());
                customAddress.setFeatureName(address);
                mMapLocation.setAddress(customAddress);
                // Once accuracy is within the limit the fetcher and timer are stopped, so no later
                // position or timeout overrides this result.
                if (isAccuracyUnderPermissibleLimit()) {
                    mLocationClient.stop();
                    mCountDownTimer.cancel();
                }
                applyLocation(mMapLocation);
                progressBar.setVisibility(View.GONE);

                AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.reverse_geo_code)
                        .put("debug_event_name", "cif_place_api")
                        .put("success", "true")
                        .send();
            }
        });
    }

    private CountDownTimer getTimer() {
        // maxWaitTime is in seconds; 30 gives 30000 ms. Multiplying by a long literal keeps the
        // product long, and onTick does nothing, so only expiry matters.
        long time = inputFieldType.getOptions().getMaxWaitTime() * 1000L;
        return new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                setAddressWhenTimerIsFinished();
            }
        };
    }

    /**
     * The option works as an upper bound on the accuracy value: with a limit of 50, an accuracy of
     * 30 passes and 80 fails.
     */
    private boolean isAccuracyUnderPermissibleLimit() {
        return mMapLocation != null && mMapLocation.getAccuracy() <= inputFieldType.getOptions().getMinAccuracy();
    }

    private void performReverseGeoCoding() {
        // Skipped when an address is already present, such as one carried over from a nearby
        // earlier position in onLocationChanged.
        if (TextUtils.isEmpty(mMapLocation.getAddressString())) {
            ReverseGeocoderTask task = new ReverseGeocoderTask(this, mMapLocation);
            task.start();
        }
    }

    /**
     * Runs on timer expiry or early when offline; it stops location updates, offers a retry
     * prompt, and reports only the first matching cause: no location, too coarse, or jumped.
     */
    private void setAddressWhenTimerIsFinished() {
        progressBar.setVisibility(View.GONE);
        StringBuilder info = new StringBuilder();
        setLocationText(mActivity.getString(R.string.retry_location_fetch));
        if (mLocationClient != null) {
            mLocationClient.removeLocationUpdates();
        }
        if (mMapLocation == null) {
            Toast.makeText(VymoApplication.getAppContext(),
                    VymoApplication.getAppContext().getString(R.string.location_fetch_failed), Toast.LENGTH_LONG).show();
            Log.e(TAG, "onFinish mMapLocation is Null.");
            info.append("Location captured is 'Null' while check-in.");
            Util.recordNonFatalCrash(info.toString());
        } else if (mMapLocation.getAccuracy() > inputFieldType.getOptions().getMinAccuracy()) {
            Toast.makeText(VymoApplication.getAppContext(),
                    R.string.location_accuracy_higher, Toast.LENGTH_LONG).show();
            Log.e(TAG, "onFinish mMapLocation accuracy is : " + mMapLocation.getAccuracy() + ", Expected is <= " + inputFieldType.getOptions().getMinAccuracy());
            info.append("Accuracy out of bound. Accuracy of location captured (" + mMapLocation.getAccuracy() + " meters) is greater than accepted accuracy(" + inputFieldType.getOptions().getMinAccuracy() + " meters).");
            Util.recordNonFatalCrash(info.toString());
        } else if (LocationUtil.hasLocationJumped(mMapLocation)) {
            Toast.makeText(VymoApplication.getAppContext(), R.string.location_jump, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Create location
        VymoLocation l = new VymoLocation(location, LocationUtil.isMockLocation(location));
        // Get distance
        boolean getNewAddress = true;
        if (mMapLocation != null) {
            // The new position gets a fresh address only when it lies more than 300 away from the
            // previous one; a nearer position keeps the old address.
            getNewAddress = Util.getDistance(l, mMapLocation) > 300;
            mMapLocation.setLatitude(l.getLatitude());
            mMapLocation.setLongitude(l.getLongitude());
        }
        if (getNewAddress) {
            mMapLocation = l;
            // Get address
            performReverseGeoCoding();
        } else {
            // Apply old address
            String addressString = mMapLocation.getAddressString();
            CustomAddress oldAddress = mMapLocation.getAddress();
            mMapLocation = l;
            mMapLocation.setAddress(oldAddress);
            mMapLocation.setAddressString(addressString);
        }
    }

    @Override
    public void openLocationPicker() {
        // Open dialog
        displayDialogBox();
    }

    @Override
    public void onLocationReset() {
        progressBar.setVisibility(View.VISIBLE);
        // Wait for some time before we pop up the dialog box again.
        Handler handler = new Handler(Looper.myLooper());
        // After 3000 ms the fetch or apply logic runs again, with the progress bar already
        // showing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                displayDialogBox();
            }
        }, 3000);

    }

    @Override
    public void onSuccess(Address result) {
        // Results arriving after the activity is gone are dropped, in this and the other task
        // callbacks.
        if (!UiUtil.isActivityAlive(mActivity)) return;
        Log.d(TAG, "Using Reverse Geo coding to get address");
        if (isAccuracyUnderPermissibleLimit()) {
            if (mLocationClient != null) {
                mLocationClient.stop();
            }
            // Stopping here keeps a later timeout from showing an error for a location that
            // already met the limit.
            mCountDownTimer.cancel();
        }
        Log.d(TAG, "check-in address fetch successful");
        // Only the address is stored here; the location is applied to the view in onTaskEnd.
        String address_string = LocationUtil.formatAddress(result);
        mMapLocation.setAddressString(address_string);
        mMapLocation.setAddress(result);

        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.reverse_geo_code)
                .put("debug_event_name", "cif_reverse_geocode_success")
                .send();
    }

    @Override
    public void onFailure(String message) {
        if (!UiUtil.isActivityAlive(mActivity)) return;

        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.reverse_geo_code)
                .put("debug_event_name", "cif_reverse_geocode_failure")
                .send();

        // When online, GeoCodeController gets a second attempt; when offline, a placeholder
        // address carrying the failure text is stored so the field still shows something.
        if (NetworkUtil.isNetworkConnected()) {
            fetchAddress();
        } else {
            Address address = new Address(Locale.getDefault());
            address.setSubLocality(mActivity.getString(R.string.address_fetch_failure));
            mMapLocation.setAddressString(mActivity.getString(R.string.address_fetch_failure));
            mMapLocation.setAddress(address);
        }

        Log.e(TAG, "check-in address failure. Error is " + message);
    }

    @Override
    public void onTaskEnd() {
        if (!UiUtil.isActivityAlive(mActivity)) {
            return;
        }
        // Applies whatever mMapLocation holds at this point, with or without an address.
        applyLocation(mMapLocation);
        progressBar.setVisibility(View.GONE);
    }
}
