// Stand-in for the Places SDK's PlacesClient: place search and lookup, answered by the platform Geocoder.
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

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
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PlacesClient {
    private static final int MAX_PREDICTIONS = 5;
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

    @SuppressWarnings("deprecation")
    private List<Address> search(String query, RectangularBounds bias) throws ApiException {
        if (!Geocoder.isPresent()) {
            throw new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, "No geocoder on this device"));
        }
        try {
            List<Address> found = null;
            if (bias != null) {
                found = geocoder.getFromLocationName(query, MAX_PREDICTIONS,
                        bias.getSouthwest().latitude, bias.getSouthwest().longitude,
                        bias.getNortheast().latitude, bias.getNortheast().longitude);
            }
            if (found == null || found.isEmpty()) {
                found = geocoder.getFromLocationName(query, MAX_PREDICTIONS);
            }
            return found == null ? new ArrayList<>() : found;
        } catch (IOException e) {
            throw new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR, e.getMessage()));
        }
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
