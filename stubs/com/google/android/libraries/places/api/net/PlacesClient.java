// Stand-in for the Places SDK's PlacesClient: place search and lookup, answered by the platform Geocoder.
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class PlacesClient {
    private static final int MAX_PREDICTIONS = 5;
    private static final long TIMEOUT_SECONDS = 30;
    /** Addresses found by searches, by the place id handed out for them. */
    private static final Map<String, Address> FOUND = new ConcurrentHashMap<>();

    private final Geocoder geocoder;
    private final Executor executor = Executors.newSingleThreadExecutor();

    public PlacesClient(Context context) {
        geocoder = new Geocoder(context);
    }

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        return Tasks.call(executor, () -> {
            String query = request.getQuery() == null ? "" : request.getQuery().trim();
            List<AutocompletePrediction> predictions = new ArrayList<>();
            if (query.isEmpty()) {
                return new FindAutocompletePredictionsResponse(predictions);
            }
            for (Address address : search(query, request.getLocationBias())) {
                String id = UUID.randomUUID().toString();
                FOUND.put(id, address);
                predictions.add(new AutocompletePrediction(id, nameOf(address), addressOf(address), query));
            }
            return new FindAutocompletePredictionsResponse(predictions);
        });
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        return Tasks.call(executor, () -> {
            Address address = FOUND.get(request.getPlaceId());
            if (address == null) {
                throw new ApiException(new Status(CommonStatusCodes.ERROR, "Unknown place id " + request.getPlaceId()));
            }
            List<Place.Field> fields = request.getPlaceFields();
            return new FetchPlaceResponse(new Place(
                    fields.contains(Place.Field.ID) ? request.getPlaceId() : null,
                    fields.contains(Place.Field.NAME) ? nameOf(address) : null,
                    fields.contains(Place.Field.ADDRESS) ? addressOf(address) : null,
                    fields.contains(Place.Field.LAT_LNG) && address.hasLatitude() && address.hasLongitude()
                            ? new LatLng(address.getLatitude(), address.getLongitude()) : null));
        });
    }

    /** Addresses for the query, those inside the bias area first. */
    private List<Address> search(String query, RectangularBounds bias) throws ApiException {
        if (!Geocoder.isPresent()) {
            throw new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, "No geocoder on this device"));
        }
        List<Address> found = new ArrayList<>(geocode(query));
        if (bias != null) {
            found.sort((a, b) -> Boolean.compare(!inside(a, bias), !inside(b, bias)));
        }
        return found;
    }

    @SuppressWarnings("deprecation")
    private List<Address> geocode(String query) throws ApiException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            try {
                List<Address> found = geocoder.getFromLocationName(query, MAX_PREDICTIONS);
                return found == null ? new ArrayList<>() : found;
            } catch (IOException e) {
                throw new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR, e.getMessage()));
            }
        }
        CountDownLatch done = new CountDownLatch(1);
        List<Address> result = new ArrayList<>();
        String[] error = new String[1];
        geocoder.getFromLocationName(query, MAX_PREDICTIONS, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                result.addAll(addresses);
                done.countDown();
            }

            @Override
            public void onError(String errorMessage) {
                error[0] = errorMessage == null ? "Geocoding failed" : errorMessage;
                done.countDown();
            }
        });
        try {
            if (!done.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                throw new ApiException(new Status(CommonStatusCodes.TIMEOUT, "Geocoding timed out"));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ApiException(new Status(CommonStatusCodes.INTERRUPTED, "Geocoding interrupted"));
        }
        if (error[0] != null) {
            throw new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR, error[0]));
        }
        return result;
    }

    private static boolean inside(Address address, RectangularBounds bounds) {
        return address.hasLatitude() && address.hasLongitude()
                && address.getLatitude() >= bounds.getSouthwest().latitude
                && address.getLatitude() <= bounds.getNortheast().latitude
                && address.getLongitude() >= bounds.getSouthwest().longitude
                && address.getLongitude() <= bounds.getNortheast().longitude;
    }

    private static String nameOf(Address address) {
        if (address.getFeatureName() != null) {
            return address.getFeatureName();
        }
        return address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "";
    }

    private static String addressOf(Address address) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(address.getAddressLine(i));
        }
        return text.toString();
    }
}
