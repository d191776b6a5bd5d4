/*
 * Runs a map screen where the user picks, edits or views one location, with Places autocomplete
 * search over the map. A caller launches it through startPicker, which passes the edit mode and
 * view model as JSON extras. onCreate reads them back from the intent, or from saved state after
 * recreation, and mapLocation then holds the current selection; GPS fixes, camera moves, geocoded
 * or fetched predictions and saved state all write to it. Typing is debounced and sent to
 * autocomplete, and a tapped prediction is geocoded, falling back to a Places fetch. submit checks
 * the selection and returns it to the caller as JSON under "map_location", together with the input
 * field code.
 */
package in.lansavik.android.base.location;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.material.tabs.TabLayout;
import com.google.maps.android.ui.IconGenerator;

import analytics.logging.AnalyticsLogger;
import app.settings.AppConfig;
import geo.LocationUtil;
import geo.ReverseGeocoderTask;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.inputfields.checkinputfield.GeoCodeController;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.view.VymoSearchBar;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.location.CustomAddress;
import in.lansavik.android.core.models.location.PinnedLocation;
import in.lansavik.android.core.models.location.PinnedLocationsModel;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.viewmodel.location.LocationPickerViewModel;
import in.lansavik.android.core.utils.StringExtensionKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import com.google.android.gms.maps.GoogleMap;

/**
 * Implements TextWatcher so the search bar reports typing here, and
 * PredictionAdapter.PredictionListener so a tapped suggestion arrives in onPredictionClicked.
 */
public class LocationPickerActivity extends BaseActivity implements TextWatcher, PredictionAdapter.PredictionListener {
    private boolean firstLoad;
    private VymoSearchBar searchBar;
    private AddressCardController addressCard;
    private View searchDivider;
    private ImageView crosshair;
    private PredictionAdapter placesAdapter;
    private RecyclerView resultsList;
    /**
     * Random UUID string created at the end of onCreate; searchPlaces sends only its first 24
     * characters as the analytics session id, so a search must not run before onCreate finishes.
     */
    private String sessionToken;
    private PlacesClient placesClient;
    private Button submitButton;
    private Button openInMapsButton;
    private Button cancelButton;
    private Button backButton;
    private GoogleMap map;
    /**
     * The selected location that submit returns; it stays null until a location fix, a camera idle
     * in WRITE mode, a geocoded or fetched place, the intent or saved state supplies one.
     */
    private VymoLocation mapLocation;
    /**
     * Taken from the view model or saved state; when present, submit rejects any selection that
     * LocationUtil.isWithinRange says is out of range of it.
     */
    private VymoLocation userLocation;
    /**
     * Non-null only when onCreate received a preset location; the first camera idle clears it and
     * skips reverse geocoding, so the camera move onto the preset does not overwrite that
     * location's stored address.
     */
    private CustomAddress address;
    private EditMode editMode;
    private String inputFieldCode;
    private LocationPickerViewModel viewModel;
    private static final String TAG = "LocationPickerActivity";

    /**
     * Success path of the fetchPlace fallback; it updates the existing mapLocation in place or
     * creates one, and overwrites the address string only when Places returned one, so an older
     * string can remain.
     */
    private void onPlaceFetched(FetchPlaceResponse response) {
        Place place = response.getPlace();
        if (place.getLatLng() != null) {
            Log.e(TAG, "Place found: " + place.getName());
            if (mapLocation == null) {
                mapLocation = new VymoLocation(place.getLatLng());
            } else {
                mapLocation.update(place.getLatLng());
            }
            if (place.getAddress() != null) {
                mapLocation.setAddressString(place.getAddress());
            }
            // Needs map to be ready, because moveToLocation moves the camera without a null check.
            moveToLocation(this, place.getName());
        } else {
            Log.e(TAG, "Place/latLng not available");
            Toast.makeText(this, R.string.error_place_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only an ApiException produces a toast, which shows its status code; other exception types
     * produce no message.
     */
    private void onPlaceFetchFailed(Exception exception) {
        if (exception instanceof ApiException) {
            final ApiException apiException = (ApiException) exception;
            Log.e(TAG, "Place not found: " + exception.getMessage());
            Toast.makeText(this, getString(R.string.error_place_search, apiException.getStatusCode()), Toast.LENGTH_SHORT).show();
        }
    }

    private void showPredictions(String text, FindAutocompletePredictionsResponse response) {
        // Copies the response list before handing it to the adapter; an empty result returns early
        // and leaves the current list and its visibility unchanged.
        List<AutocompletePrediction> predictions = new ArrayList<>(response.getAutocompletePredictions());
        if (Util.isListEmpty(predictions)) {
            return;
        }

        searchDivider.setVisibility(View.VISIBLE);
        resultsList.setVisibility(View.VISIBLE);
        placesAdapter.setPredictions(text, predictions);
        placesAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the suggestion list and its divider before reporting, so stale suggestions are not
     * left on screen after a failed query.
     */
    private void onPredictionsFailed(Exception exception) {
        searchDivider.setVisibility(View.GONE);
        resultsList.setVisibility(View.GONE);
        if (exception instanceof ApiException) {
            final ApiException apiException = (ApiException) exception;
            Log.e(TAG, "Place not found: " + apiException.getStatusCode() + ", " + exception);
            Toast.makeText(this, getString(R.string.error_place_search, apiException.getStatusCode()), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs from the debounce runnable once typing has paused, with the text captured at the last
     * keystroke.
     */
    private void onSearchTextChanged(CharSequence s) {
        searchPlaces(s.toString());
    }

    /**
     * The extra keys "edit_mode" and "view_model" must match what onCreate reads; the result comes
     * back to the caller's onActivityResult with request code 40411.
     */
    public static void startPicker(Activity activity, LocationPickerViewModel viewModel, EditMode editMode) {
        Intent intent = new Intent(activity, LocationPickerActivity.class);
        intent.putExtra("edit_mode", Gson.getInstance().toJson(editMode));
        intent.putExtra("view_model", Gson.getInstance().toJson(viewModel));
        activity.startActivityForResult(intent, 40411);
    }

    /**
     * Builds an autocomplete request for the text, biased to bounds that
     * LocationUtil.getBoundsAround builds with a value of 100000.0 around a centre; the map
     * selection is preferred as that centre, then the last device location.
     */
    private void searchPlaces(String searchText) {
        LatLngBounds bounds = null;
        if (mapLocation != null) {
            bounds = LocationUtil.getBoundsAround(new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude()), 100000.0);
        } else if (getLocation() != null) {
            bounds = LocationUtil.getBoundsAround(new LatLng(getLocation().getLatitude(), getLocation().getLongitude()), 100000.0);
        }
        final FindAutocompletePredictionsRequest.Builder predictionsRequestBuilder = FindAutocompletePredictionsRequest.builder()
                .setQuery(searchText);
        // With neither location known, the query is sent with no location bias.
        if (bounds != null) {
            predictionsRequestBuilder.setLocationBias(RectangularBounds.newInstance(bounds));
        }
        final FindAutocompletePredictionsRequest request = predictionsRequestBuilder.build();
        // A UUID string is 36 characters, so taking the first 24 always succeeds; for
        // "123e4567-e89b-12d3-a456-426614174000" it sends "123e4567-e89b-12d3-a456-".
        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.autocomplete_api)
                .addString("session_id", sessionToken.substring(0, 24))
                .sendIfTelemetryEnabled();
        // The search text is passed along so the adapter receives the query that produced these
        // predictions.
        placesClient.findAutocompletePredictions(request)
                .addOnSuccessListener((response) -> {
                    showPredictions(searchText, response);
                }).addOnFailureListener(e -> onPredictionsFailed(e));
    }

    /**
     * Clears the location and tag so the picker opens empty; onMapReady then finds mapLocation
     * null and starts location updates to centre the map.
     */
    public static void startNewLocation(Activity activity, EditMode editMode, LocationPickerViewModel viewModel) {
        viewModel.setLocation(null);
        viewModel.setExistingTag(null);
        viewModel.setShowSearchBar(true);
        LocationPickerActivity.startPicker(activity, viewModel, editMode);
    }

    /**
     * Picks one of three layouts. WRITE shows cancel, submit, crosshair and search bar; PARTIAL
     * shows cancel and submit only; any other mode is read-only, with back and open-in-maps.
     */
    private void updateButtonVisibility() {
        findViewById(R.id.buttons).setVisibility(View.VISIBLE);
        findViewById(R.id.map_loading).setVisibility(View.GONE);
        if (isWriteMode() || EditMode.PARTIAL == editMode) {
            cancelButton.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            openInMapsButton.setVisibility(View.GONE);
            if (isWriteMode()) {
                if (map != null) {
                    // Top padding equal to the search bar's height keeps the map's centre and
                    // controls clear of the bar; map can still be null when a location fix arrives
                    // first.
                    map.setPadding(0, UiUtil.getViewHeight(searchBar), 0, 0);
                }
                crosshair.setVisibility(View.VISIBLE);
                searchBar.setVisibility(View.VISIBLE);
            } else {
                crosshair.setVisibility(View.GONE);
                searchBar.setVisibility(View.GONE);
            }
        } else {
            cancelButton.setVisibility(View.GONE);
            searchBar.setVisibility(View.GONE);
            crosshair.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            openInMapsButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Debounce delay used by scheduleSearch.
     */
    private final long searchDelayMillis = 500;  // 500 ms
    /**
     * Created on the looper of the thread running onCreate, so debounced searches run on that
     * thread.
     */
    private Handler debounceHandler;

    /**
     * Clearing every pending callback before posting means only the last keystroke in a burst
     * searches; typing "abc" at 100 ms intervals runs one search for "abc", 500 ms after the "c".
     */
    private void scheduleSearch(CharSequence s) {
        debounceHandler.removeCallbacksAndMessages(null);
        // Search only if user has stopped typing for 500 ms
        debounceHandler.postDelayed(() -> onSearchTextChanged(s), searchDelayMillis);
    }

    /**
     * Single point where the address card learns of a new mapLocation.
     */
    private void updateAddressCard(VymoLocation locationObj) {
        addressCard.updateLocation(locationObj);
    }

    /**
     * Decodes the marker drawable and copies it one pixel smaller in each dimension. It draws the
     * copy through a LightingColorFilter that multiplies each RGB channel by the tint and adds
     * nothing, so white pixels take the tint colour and black stays black.
     */
    private Bitmap createTintedMarkerIcon(int tintColor) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.location_48px);

        // Create new bitmap (width and height should be modified)
        Bitmap colorized = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() - 1,
                bitmap.getHeight() - 1);
        Canvas canvasResult = new Canvas(colorized);
        Paint paint = new Paint();
        paint.setColorFilter(new LightingColorFilter(tintColor, 0x00000000));
        canvasResult.drawBitmap(colorized, 0, 0, paint);
        return colorized;
    }

    /**
     * Requires map and mapLocation to be non-null; moves the camera to zoom 16 and shows the name
     * in the search bar.
     */
    private void moveToLocation(LocationPickerActivity activity, String name) {
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(mapLocation.toLatLng(), 16));
        // The watcher is detached while the text is set, so this programmatic change does not
        // trigger afterTextChanged and a new search; it is attached again right after.
        searchBar.removeTextWatcher(activity);
        searchBar.setText(name);
        searchBar.clearFocus();
        searchBar.setTextWatcher(activity);
        UiUtil.showHideKeyboard(activity, searchBar, false);
        updateAddressCard(mapLocation);
    }

    /**
     * Builds a view model from the pinned locations, which must be non-null along with their
     * existing-locations list. Only non-empty names go into the restricted name list.
     */
    public static LocationPickerViewModel createViewModel(String inputFieldCode, PinnedLocationsModel pinnedLocationsModel, boolean showSearchBar, CodeName existingTag, VymoLocation location) {
        LocationPickerViewModel viewModel = new LocationPickerViewModel();
        viewModel.setInputFieldCode(inputFieldCode);
        viewModel.setShowSearchBar(true);
        List<CodeName> tags = pinnedLocationsModel.getTags();
        if (tags != null && !tags.isEmpty()) {
            viewModel.setTags(tags);
            // A single tag is preselected here, but the setters below run last, so the caller's
            // existingTag, showSearchBar and tags replace these earlier values.
            if (tags.size() == 1) viewModel.setExistingTag(tags.get(0));
        }
        List<String> nameList = new ArrayList<>();
        for (PinnedLocation pinnedLocation : pinnedLocationsModel.getExistingLocations()) {
            if (!TextUtils.isEmpty(pinnedLocation.getName())) {
                nameList.add(pinnedLocation.getName());
            }
        }
        viewModel.setRestrictedNameList(nameList);
        viewModel.setPinNameMandatory(false);
        viewModel.setTags(pinnedLocationsModel.getTags());
        viewModel.setWriteScope(pinnedLocationsModel.getWriteScope());
        viewModel.setExistingTag(existingTag);
        viewModel.setShowSearchBar(showSearchBar);
        viewModel.setLocation(location);
        return viewModel;
    }

    /**
     * Tints the marker with the branded primary colour.
     */
    private com.google.android.gms.maps.model.BitmapDescriptor getMarkerIcon() {
        final Bitmap iconBmp = createTintedMarkerIcon(UiUtil.getBrandedPrimaryColorWithDefault());
        return com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(iconBmp);
    }

    /**
     * Places the marker at mapLocation, which must be non-null, anchored at IconGenerator's
     * default anchor.
     */
    private MarkerOptions createMarker() {
        final IconGenerator iconFactory = new IconGenerator(this);
        return new MarkerOptions().
                icon(getMarkerIcon()).
                position(mapLocation.toLatLng()).
                zIndex(0.0F).
                anchor(iconFactory.getAnchorU(), iconFactory.getAnchorV());
    }

    /**
     * Asks only for the ID, name, address and coordinates, which are the fields onPlaceFetched
     * reads.
     */
    private void fetchPlace(AutocompletePrediction prediction) {
        List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
        final FetchPlaceRequest request = FetchPlaceRequest.builder(prediction.getPlaceId(), placeFields).build();
        placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
            onPlaceFetched(response);
        }).addOnFailureListener(e -> onPlaceFetchFailed(e));
    }

    private boolean isWriteMode() {
        return EditMode.WRITE == editMode;
    }

    /*
    Overrides
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Restarts location updates if the client is not ready, and shows a toast when offline.
     * Otherwise, text at least the configured minimum long schedules a search only once location
     * is ready; if location is not ready and the API client is disconnected, a config error is
     * shown; shorter text clears the suggestions.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!getLocationClient().isLocationReady()) {
            restartLocationUpdates();
        }
        if (NetworkUtil.isConnected(this)) {
            int minReqChars = AppConfig.getSearchMinRequiredChars();
            if (s.length() >= minReqChars) {
                // Even with a minimum of zero, empty text never starts a search; if location is
                // not ready but the API client is connected, this keystroke does nothing.
                if (!s.toString().equals("") && getLocationClient().isLocationReady()) {
                    scheduleSearch(s);
                } else if (!getGoogleApiClient().isConnected()) {
                    Log.e(TAG, "Google api client is not connected");
                    Toast.makeText(this, StringExtensionKt.getStringWhitelabel(this, R.string.error_in_config), Toast.LENGTH_LONG).show();
                }
            } else {
                if (s.length() < minReqChars) {
                    placesAdapter.clearPredictions();
                }
            }
        } else {
            Toast.makeText(this, R.string.error_invalid_code, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Closes without setting a result, so the caller receives RESULT_CANCELED.
     */
    @Override
    public void onLocationActionEvent() {
        Log.e(TAG, "User turned off location from dialog");
        finish();
    }

    @Override
    protected TabLayout getTabLayout() {
        return null;
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    /**
     * Click handler from the layout; finishes without a result, so the caller sees a cancel.
     */
    public void cancel(View view) {
        finish();
    }

    /**
     * Hides suggestions first, then geocodes the prediction's full text. On success, the geocoded
     * location becomes the selection, labelled with the prediction's primary text.
     */
    @Override
    public void onPredictionClicked(AutocompletePrediction prediction) {
        resetSearch();
        GeoCodeController controller = new GeoCodeController();
        controller.fetchLatLngFromAddress(this, prediction.getFullText(null).toString(), new GeoCodeController.IReverseGeoCodeCallback() {
            @Override
            public void onError(String msg) {
                // When geocoding fails, the place id and the chunked search text are logged, then
                // the Places fetch is tried, which labels the result with the place name.
                AnalyticsLogger.AnalyticsEvent event = AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.places_api)
                        .addString("place_id", prediction.getPlaceId());
                AnalyticsLogger.logChunked(prediction.getFullText(null).toString(), "search_text", event);
                event.sendIfTelemetryEnabled();
                fetchPlace(prediction);

            }

            @Override
            public void onLocationResolved(VymoLocation verifiedLocation) {
                mapLocation = verifiedLocation;
                moveToLocation(LocationPickerActivity.this, prediction.getPrimaryText(null).toString());
            }
        });
    }

    /**
     * Only the first fix, while mapLocation is null, becomes the selection; later fixes just
     * re-centre the camera on the current selection. The map may not be ready yet.
     */
    @Override
    public void onLocationReceived(Location location) {
        if (mapLocation == null) {
            mapLocation = new VymoLocation(location, LocationUtil.isMockLocation(location));
        }
        if (map != null) {
            map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(mapLocation.toLatLng(), 16));
        }
        updateButtonVisibility();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent receivedIntent) {
        // For request code 40414, success restarts location updates and any other result hides the
        // loading view. Request code 1000 reconnects the API client whatever the result, and other
        // codes go to the base class.
        switch (requestCode) {
            case 40414:
                if (resultCode == Activity.RESULT_OK) {
                    restartLocationUpdates();
                } else {
                    findViewById(R.id.map_loading).setVisibility(View.GONE);
                }
                break;
            case 1000:
                getGoogleApiClient().connect();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, receivedIntent);
        }
    }

    /**
     * Restores state before building views, because the address card, search container and map
     * callbacks all read viewModel, editMode and mapLocation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.location_picker_activity);

        Util.startLocationPicker(this, getGoogleApiClient());
        firstLoad = true;

        debounceHandler = new Handler(Looper.myLooper());
        if (savedInstanceState != null) {
            mapLocation = Gson.getInstance().fromJson(savedInstanceState.getString("map_location"), VymoLocation.class);
            userLocation = Gson.getInstance().fromJson(savedInstanceState.getString("user_location"), VymoLocation.class);
            editMode = Gson.getInstance().fromJson(savedInstanceState.getString("edit_mode"), EditMode.class);
            viewModel = Gson.getInstance().fromJson(savedInstanceState.getString("view_model"), LocationPickerViewModel.class);
            // A restored selection with both coordinates non-zero hides the search bar; WRITE mode
            // still shows the container, as checked further down.
            if (this.mapLocation != null && this.mapLocation.getLatitude() != 0.0 && this.mapLocation.getLongitude() != 0.0) {
                viewModel.setShowSearchBar(false);
            }
        } else {
            Intent intent = getIntent();
            viewModel = Gson.getInstance().fromJson(intent.getStringExtra("view_model"), LocationPickerViewModel.class);
            // A preset location in the view model is optional; without one, the map falls back to
            // location updates.
            if (viewModel.getLocation() != null) {
                mapLocation = viewModel.getLocation();
            }
            userLocation = viewModel.getUserLocation();
            editMode = Gson.getInstance().fromJson(getIntent().getStringExtra("edit_mode"), EditMode.class);
        }

        // The Places SDK must be initialised with the manifest API key before createClient is
        // called.
        String apiKey = Util.getManifestMetaDataValue("com.google.android.geo.API_KEY", getApplicationContext());

        // Initialize the SDK
        Places.initialize(getApplicationContext(), apiKey);
        placesClient = Places.createClient(this);

        inputFieldCode = viewModel.getInputFieldCode();
        addressCard = new AddressCardController(this, findViewById(R.id.address_card), viewModel, editMode);
        searchDivider = findViewById(R.id.search_divider);
        // Setting address here arms the one-time camera-idle skip described on the field.
        if (mapLocation != null) {
            address = mapLocation.getAddress();
            updateAddressCard(mapLocation);
        }

        RelativeLayout searchContainer = findViewById(R.id.search_container);
        searchBar = findViewById(R.id.search_bar);
        // The search icon starts as the magnifier and switches to a back arrow once the field is
        // touched.
        setSearchIconMode(false);

        crosshair = findViewById(R.id.crosshair);
        submitButton = findViewById(R.id.submit);
        openInMapsButton = findViewById(R.id.open_in_maps);
        cancelButton = findViewById(R.id.cancel);
        backButton = findViewById(R.id.back);
        ColorStateList primaryColor = ColorStateList.valueOf(UiUtil.getBrandedPrimaryColorWithDefault());
        submitButton.setBackgroundTintList(primaryColor);
        openInMapsButton.setBackgroundTintList(primaryColor);
        findViewById(R.id.map_loading).setVisibility(View.GONE);
        final MapFragment fragmentById = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        fragmentById.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap controller) {
                // From here on map is non-null, which moveToLocation and submit depend on.
                map = controller;
                if (firstLoad) {
                    firstLoad = false;
                }
                map.setMapType(1);
                map.setMyLocationEnabled(true);
                // WRITE mode shows no marker because the crosshair marks the centre; other modes
                // pin a marker at the given location.
                if (isWriteMode() || mapLocation == null) {
                    map.clear();
                } else {
                    map.clear();
                    map.addMarker(createMarker());
                }
                // Only latitude is checked here; a non-zero value jumps there and shows the
                // buttons, otherwise location updates start and onLocationReceived centres the
                // map.
                if (mapLocation != null && mapLocation.getLatitude() != 0.0) {
                    map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(mapLocation.toLatLng(), 16));
                    updateButtonVisibility();
                } else {
                    restartLocationUpdates();
                }
                map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                        // Consumes the flag exactly once, so the first idle after opening on a
                        // preset keeps its address.
                        if (LocationPickerActivity.this.address != null) {
                            LocationPickerActivity.this.address = null;
                            return;
                        }
                        // Only WRITE mode turns camera moves into a new selection: the map centre
                        // becomes mapLocation, then it is reverse-geocoded, and the result is
                        // stored as both address and formatted string before the card refreshes.
                        if (isWriteMode()) {
                            if (mapLocation == null) {
                                mapLocation = new VymoLocation(map.getCameraPosition().target);
                            } else {
                                mapLocation.update(map.getCameraPosition().target);
                            }
                            Address address = ReverseGeocoderTask.reverseGeocode(LocationPickerActivity.this, mapLocation.getLatitude(), mapLocation.getLongitude());
                            mapLocation.setAddress(address);
                            mapLocation.setAddressString(LocationUtil.formatAddress(address));
                            updateAddressCard(mapLocation);
                        }
                    }
                });
            }
        });
        // The adapter, list and text watcher are created only when the container is shown, so the
        // search path that uses them starts only in this branch.
        if (!viewModel.isShowSearchBar() && editMode != EditMode.WRITE) {
            searchContainer.setVisibility(View.GONE);
        } else {
            searchContainer.setVisibility(View.VISIBLE);
            // Init views for search bar
            placesAdapter = new PredictionAdapter(this, R.layout.place_search);
            resultsList = (RecyclerView) findViewById(R.id.list_search);
            resultsList.setHasFixedSize(true);
            resultsList.setAdapter(placesAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            resultsList.setLayoutManager(layoutManager);
            searchBar.setTextWatcher(this);
        }
        // Keep the focus off the search field until it is touched.
        View searchEditText = searchBar.findViewById(R.id.search_et);
        searchEditText.clearFocus();
        searchContainer.requestFocus();
        // On finger-up the icon becomes a back arrow; returning false lets the field still handle
        // the touch for focus and cursor.
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e(TAG, "touch action: " + event.getAction());
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    LocationPickerActivity.this.setSearchIconMode(true);
                }
                return false;
            }
        });

        // A new token for each creation, including recreation after a rotation.
        sessionToken = UUID.randomUUID().toString();
    }

    /**
     * Null locations are not written; edit mode and view model always are, matching the keys
     * onCreate reads.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapLocation != null) {
            outState.putString("map_location", Gson.getInstance().toJson(mapLocation));
        }
        if (userLocation != null) {
            outState.putString("user_location", Gson.getInstance().toJson(userLocation));
        }
        outState.putString("edit_mode", Gson.getInstance().toJson(editMode));
        outState.putString("view_model", Gson.getInstance().toJson(viewModel));
    }

    /**
     * Runs each time the screen becomes visible, so returning from another app asks for a fresh
     * fix.
     */
    @Override
    protected void onStart() {
        super.onStart();
        restartLocationUpdates();
    }

    /*
    View methods
     */

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Needs a selection; otherwise it shows an error and does nothing.
     */
    public void openInMaps(View view) {
        if (mapLocation == null) {
            Toast.makeText(this, R.string.error_map, Toast.LENGTH_LONG).show();
            return;
        }
        LocationUtil.openMaps(this, mapLocation);
    }

    /**
     * In back mode, tapping the icon clears the text, which still reaches afterTextChanged because
     * the watcher stays attached. It then resets the search and moves focus back to the container.
     */
    public void setSearchIconMode(boolean isBackMode) {
        ImageView imageView = searchBar.findViewById(R.id.search_icon);
        if (isBackMode) {
            imageView.setImageResource(R.drawable.ic_arrow_back_black_24dp);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchBar.setText("");
                    resetSearch();
                    searchBar.findViewById(R.id.search_et).clearFocus();
                    findViewById(R.id.search_container).requestFocus();
                }
            });
        } else {
            imageView.setImageResource(R.drawable.ic_search);
            imageView.setOnClickListener(null);
        }
    }

    /**
     * Runs its checks in order. No selection ends with a cancel; no map or an out-of-range
     * selection shows a toast and keeps the screen open; a failed card check stays silently.
     */
    public void submit(View view) {
        if (mapLocation == null) {
            Log.e(TAG, "mSelectedLocation is null");
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        if (map == null) {
            Toast.makeText(this, R.string.error_map, Toast.LENGTH_LONG).show();
            return;
        }

        if (userLocation != null && !LocationUtil.isWithinRange(mapLocation.getLatitude(), mapLocation.getLongitude(), userLocation.getLatitude(), userLocation.getLongitude())) {
            Toast.makeText(this, R.string.error_location_too_far, Toast.LENGTH_LONG).show();
            return;
        }
        // The card supplies the final location, which may differ from mapLocation; a null there
        // also ends with a cancel.
        boolean b = addressCard.validate();
        if (!b) {
            return;
        }
        Intent resultIntent = new Intent();
        resultIntent.putExtra("code", inputFieldCode);
        final VymoLocation locationResult = addressCard.getSelectedLocation();
        if (locationResult == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        // The caller reads the "code" and "map_location" extras to know which input field the JSON
        // location belongs to.
        resultIntent.putExtra("map_location", Gson.getInstance().toJson(locationResult));
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Uses placesAdapter and resultsList, which exist only when onCreate showed the search
     * container.
     */
    public void resetSearch() {
        setSearchIconMode(false);
        UiUtil.showHideKeyboard(this, searchBar, false);
        searchDivider.setVisibility(View.GONE);
        resultsList.setVisibility(View.GONE);
        placesAdapter.clearPredictions();
    }
}
