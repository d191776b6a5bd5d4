/*
 * Turns coordinates or address text into an Address with the platform Geocoder, either
 * synchronously through static helpers or asynchronously per instance. execute runs resolveAddress
 * on an RxJava io thread and hands the outcome to the callback on the main thread. A found address
 * goes to onSuccess; otherwise onFailure gets the unknown-address string, and onTaskEnd follows
 * either way. Geocoding errors and empty results are sent to analytics through logGeocodeError.
 * cancel drops the subscription, and setCallback(null) stops delivery.
 */
package geo;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.util.Log;

import com.getvymo.android.R;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.location.VymoLocation;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import analytics.logging.AnalyticsLogger;

import app.config.DataController;

import io.reactivex.Single;

import callbacks.TaskCallback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class ReverseGeocoderTask {

    private double longitude;
    private double latitude;
    private String addressText;
    private TaskCallback<Address> callback;
    /**
     * Holds the subscription made by execute; disposable is the most recent one, which cancel
     * removes.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    private Disposable disposable;

    public ReverseGeocoderTask(TaskCallback<Address> callback, VymoLocation vymoLocation) {
        this.callback = callback;
        this.latitude = vymoLocation.getLatitude();
        this.longitude = vymoLocation.getLongitude();
    }

    /**
     * Coordinates stay 0,0 with this constructor, which resolveAddress reads as "no coordinates".
     */
    public ReverseGeocoderTask(TaskCallback<Address> callback, String address) {
        this.callback = callback;
        this.addressText = address;
    }

    /**
     * Passes cachingData false, so the feature check and the timestamp write are both skipped.
     */
    public static Address reverseGeocode(Context context, double latitude, double longitude) {
        return geocodeLocation(context, latitude, longitude, false);
    }

    public static Address geocodeLocation(Context context, double latitude, double longitude, boolean cachingData) {
        // With cachingData, a refusal from Util.shouldDoReverseGeocoding returns null and logs an
        // UnsupportedFeature event.
        if (cachingData && !Util.shouldDoReverseGeocoding()) {
            logGeocodeError(context.getClass().getSimpleName(), latitude, longitude, null, "Reverse geo code is not allowed", "UnsupportedFeature");
            return null;
        }
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses;
        try {
            // Asks for at most one result; each of the three exceptions caught below is logged
            // with its class name as error type and turned into a null return.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            logGeocodeError(context.getClass().getSimpleName(), latitude, longitude, null, e.getMessage(), "IOException");
            return null;
        } catch (IllegalArgumentException e) {
            logGeocodeError(context.getClass().getSimpleName(), latitude, longitude, null, e.getMessage(), "IllegalArgumentException");
            return null;
        } catch (SecurityException e) {
            logGeocodeError(context.getClass().getSimpleName(), latitude, longitude, null, e.getMessage(), "SecurityException");
            return null;
        }
        if (cachingData) {
            // The timestamp is written whenever the lookup didn't throw, even when it found no
            // address.
            DataController.setLongPrefValue("reverse_geo_code_time", new Date().getTime());
        }
        if (addresses != null && addresses.size() > 0) {
            return addresses.get(0);
        }
        logGeocodeError(context.getClass().getSimpleName(), latitude, longitude, null, "Addresses is null", "GeocoderResponse");
        return null;
    }

    public static Address geocodeAddress(Context context, String address) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        // Only IOException is caught here, so an IllegalArgumentException from the geocoder
        // reaches the caller; inside the task it ends in onAddressError.
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocationName(address, 1);
        } catch (IOException e) {
            // Coordinates are passed as 0,0, but logGeocodeError records the address text instead
            // because it is non-null.
            logGeocodeError(context.getClass().getSimpleName(), 0, 0, address, e.getMessage(), "IOException");
            CommonUtils.INSTANCE.printStackTraceInfo(e, "ReverseGeocoderTask");
        }
        // After an IOException addresses is still null, so a second "Addresses is empty" event is
        // logged for the same failure.
        if (!Util.isListEmpty(addresses)) {
            return addresses.get(0);
        } else {
            logGeocodeError(context.getClass().getSimpleName(), 0, 0, address, "Addresses is empty", "GeocoderResponse");
            return null;
        }
    }

    /**
     * object is the Throwable from the Rx pipeline; only its toString is logged.
     */
    private void reportFailure(Object object) {
        Log.e("ReverseGeocoderTask", object.toString());
        if (callback != null) {
            // The failure text is loaded from the callback's activity resources.
            callback.onFailure(callback.getActivity().getString(R.string.unknown_address));
            callback.onTaskEnd();
        }
    }

    private Address fetchAddress() throws Exception {
        return resolveAddress();
    }

    private void onAddressReady(Address address) throws Exception {
        deliverResult(address);
    }

    private void onAddressError(Throwable error) throws Exception {
        reportFailure(error);
    }

    public static void logGeocodeError(String source, double latitude, double longitude,
                                       String address, String errorMessage, String type) {
        AnalyticsLogger.AnalyticsEvent e = AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.reverse_geo_code)
                .addString("source", source)
                .addString("error_message", errorMessage)
                .addString("error_type", type)
                .addBoolean("has_geocoder", Geocoder.isPresent());
        // Each event carries either the address text or the coordinates, never both.
        if (address != null) {
            e.addString("address", address);
        } else {
            e.addDouble("latitude", latitude)
                    .addDouble("longitude", longitude);
        }
        e.sendIfTelemetryEnabled();
    }

    public void cancel() {
        if (disposables != null) {
            // Removing from a CompositeDisposable also disposes it, so neither onAddressReady nor
            // onAddressError runs and the callback gets no onTaskEnd.
            disposables.remove(disposable);
        }
    }

    // The address text is only geocoded when no coordinates were given
    protected Address resolveAddress(Void... params) {
        // Runs on the io thread and needs a non-null callback, whose activity supplies the
        // Context. Empty text always falls through to reverseGeocode, so the text-only constructor
        // given an empty string looks up 0,0.
        return !TextUtils.isEmpty(addressText) && (latitude == 0 & longitude == 0) ? geocodeAddress(callback.getActivity(), addressText) : reverseGeocode(callback.getActivity(), latitude, longitude);
    }

    public void start(){
        execute();
    }

    /**
     * Each call starts a new subscription and overwrites disposable, leaving earlier ones only in
     * the composite.
     */
    public void execute() {
        // RxJava's fromCallable treats a null return as an error, so an unresolved address goes
        // through onAddressError and reportFailure rather than deliverResult's null branch; both
        // end in onFailure then onTaskEnd.
        disposable = Single.fromCallable(this::fetchAddress)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onAddressReady, this::onAddressError);
        // Kept in the composite so cancel can find and dispose it.
        disposables.add(disposable);
    }

    protected void deliverResult(Address result) {
        if (callback != null) {
            if (result != null) {
                callback.onSuccess(result);
            } else {
                callback.onFailure(callback.getActivity().getString(R.string.unknown_address));
            }
            callback.onTaskEnd();
        }
    }

    public void setCallback(TaskCallback<Address> callback) {
        this.callback = callback;
    }
}
