package in.lansavik.android.base.calendar;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.getvymo.android.R;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.reflect.TypeToken;

import analytics.AnalyticsScreen;
import app.config.DataController;
import app.nearby.NearbyMeetingsPagerAdapter;
import calendar.LeadSection;
import callbacks.TaskCallback;
import geo.LocationFetcher;
import geo.LocationUtil;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.ui.VymoCustomViewPagerWithAnimation;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.calendar.Nearby;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Map of the user's meetings, suggestions and nearby leads around the current location. The
 * "filter_values" extra (a JSON map, e.g. the date) is sent with the nearby request; a pager at the
 * bottom shows the card of the selected marker.
 */
public class NearbyActivity extends AppCompatActivity implements OnMapReadyCallback, LocationListener,
        SuggestedLeadView.DeclineListener, SuggestedLeadView.CollapseListener, NearbyFtujDialog.DismissListener,
        ViewPager.OnPageChangeListener, VymoCustomViewPagerWithAnimation.onViewMeasured, AnalyticsScreen {

    private GoogleMap map;
    private VymoCustomViewPagerWithAnimation pager;
    private NearbyMeetingsPagerAdapter pagerAdapter;
    private TextView statusText;
    private LocationFetcher locationFetcher;
    private VymoLocation currentLocation;
    private Map<String, String> filterValues;
    private final List<MapMarker> markers = new ArrayList<>();
    private MapMarker selectedMarker;
    private NearbyFtujDialog ftujDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby);
        String filterValuesJson = getIntent().getStringExtra("filter_values");
        if (!TextUtils.isEmpty(filterValuesJson)) {
            filterValues = Gson.getInstance().fromJson(filterValuesJson,
                    new TypeToken<Map<String, String>>() {}.getType());
        }
        statusText = findViewById(R.id.nearby_status_text);
        pager = findViewById(R.id.nearby_pager);
        pagerAdapter = new NearbyMeetingsPagerAdapter(this, this);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);
        findViewById(R.id.nearby_collapse_header).setOnClickListener(v -> hideCollapseContainer());

        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.nearby_map_container, mapFragment).commit();
        mapFragment.getMapAsync(this);

        showFtujIfNeeded();
        fetchLocation();
    }

    private void showFtujIfNeeded() {
        if (DataController.getUser() == null || DataController.getUser().getFtujMap() == null
                || DataController.getUser().getFtujMap().isNearbyFtuj()) {
            return;
        }
        ftujDialog = NearbyFtujDialog.newInstance();
        ftujDialog.setDismissListener(this);
        ftujDialog.show(getSupportFragmentManager(), "nearby_ftuj");
    }

    private void fetchLocation() {
        if (!LocationUtil.isGpsAndNetworkEnabled()) {
            LocationUtil.showLocationTurnOnDialog(this);
            showStatus(getString(R.string.nearby_location_unavailable));
            return;
        }
        showStatus(getString(R.string.getting_location));
        locationFetcher = new LocationFetcher(this, this, null);
        locationFetcher.fetchLastLocation();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (locationFetcher != null) {
            locationFetcher.stop();
        }
        currentLocation = new VymoLocation(location, LocationUtil.isMockLocation(location));
        fetchNearby();
    }

    private void fetchNearby() {
        if (currentLocation == null) {
            return;
        }
        showStatus(getString(R.string.loading));
        StringBuilder url = new StringBuilder(BaseUrls.getNearbyUrl(currentLocation.getLatitude(),
                currentLocation.getLongitude()));
        if (filterValues != null) {
            for (Map.Entry<String, String> entry : filterValues.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                try {
                    url.append('&').append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        new CachedJsonHttpTask<>(Nearby.class, new TaskCallback<Nearby>() {
            @Override
            public void onSuccess(Nearby result) {
                if (!isFinishing()) {
                    showNearby(result);
                }
            }

            @Override
            public void onFailure(String error) {
                if (!isFinishing()) {
                    showStatus(TextUtils.isEmpty(error) ? CommonUtils.INSTANCE.getConfigString(R.string.no_data) : error);
                }
            }

            @Override
            public android.content.Context getActivity() {
                return NearbyActivity.this;
            }
        }, url.toString()).start();
    }

    private void showNearby(Nearby nearby) {
        for (MapMarker marker : markers) {
            marker.setHighlighted(false);
        }
        markers.clear();
        selectedMarker = null;
        if (map != null) {
            map.clear();
        }
        addMarkers(nearby.getMeetings(), MapMarker.MarkerType.MEETING);
        addMarkers(nearby.getSuggestions(), MapMarker.MarkerType.SUGGESTION);
        addMarkers(nearby.getNearBy(), MapMarker.MarkerType.NEARBY);
        pagerAdapter.setMarkers(markers);
        if (markers.isEmpty()) {
            pager.setVisibility(View.GONE);
            showStatus(CommonUtils.INSTANCE.getConfigString(R.string.no_data));
            return;
        }
        statusText.setVisibility(View.GONE);
        pager.setVisibility(View.VISIBLE);
        showMarkersOnMap();
        selectMarker(0);
    }

    /**
     * One marker per location: leads at the same spot share a section shown as "+x more".
     */
    private void addMarkers(List<Lead> leads, MapMarker.MarkerType type) {
        Map<String, List<Lead>> groups = CalendarMapUtil.groupLeadsByLocation(leads);
        for (Map.Entry<String, List<Lead>> group : groups.entrySet()) {
            LeadSection section = new LeadSection(markers.size(), group.getKey());
            section.setLeads(group.getValue());
            section.setTitle(group.getValue().get(0).getName());
            markers.add(new MapMarker(this, type, group.getValue().get(0), null, this, section, this,
                    markers.size()));
        }
    }

    private void showMarkersOnMap() {
        if (map == null || markers.isEmpty()) {
            return;
        }
        if (currentLocation == null && !hasLocatedMarker()) {
            return;
        }
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (MapMarker marker : markers) {
            marker.addToMap(map);
            marker.setHighlighted(true);
            if (marker.getLead().hasLocation()) {
                bounds.include(marker.getLead().getLocation().toLatLng());
            }
        }
        if (currentLocation != null) {
            bounds.include(currentLocation.toLatLng());
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels, 64));
    }

    private boolean hasLocatedMarker() {
        for (MapMarker marker : markers) {
            if (marker.getLead().hasLocation()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }
        map.setOnMarkerClickListener(this::onMarkerClick);
        map.setOnMapClickListener(latLng -> {
            if (selectedMarker != null) {
                selectedMarker.deselect();
                selectedMarker = null;
            }
        });
        showMarkersOnMap();
    }

    private boolean onMarkerClick(Marker marker) {
        if (marker.getTag() instanceof MapMarker) {
            pager.setCurrentItem(((MapMarker) marker.getTag()).getIndex(), true);
            return true;
        }
        return false;
    }

    private void selectMarker(int position) {
        if (position < 0 || position >= markers.size()) {
            return;
        }
        if (selectedMarker != null) {
            selectedMarker.deselect();
        }
        selectedMarker = markers.get(position);
        selectedMarker.select();
        if (map != null && selectedMarker.getLead().hasLocation()) {
            map.animateCamera(CameraUpdateFactory.newLatLng(selectedMarker.getLead().getLocation().toLatLng()));
        }
    }

    private void showStatus(String text) {
        statusText.setText(text);
        statusText.setVisibility(View.VISIBLE);
    }

    private void hideCollapseContainer() {
        findViewById(R.id.collapse_container).setVisibility(View.GONE);
        pager.setVisibility(markers.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCollapseClick(View view) {
        // The expanded list of the section takes the pager's place until it is closed.
        pager.setVisibility(View.GONE);
    }

    @Override
    public void onDeclined() {
        // A declined suggestion leaves the list: load it again.
        fetchNearby();
    }

    @Override
    public void onDismiss() {
        if (ftujDialog != null) {
            ftujDialog.dismiss();
            ftujDialog = null;
        }
    }

    @Override
    public void onViewMeasure(View view) {
        // Keeps the map's controls and the selected marker above the card.
        if (map != null) {
            map.setPadding(0, 0, 0, view.getMeasuredHeight());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectMarker(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        if (locationFetcher != null) {
            locationFetcher.stop();
        }
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        return "Nearby";
    }
}
