/*
 * Shows an alert dialog with a map of two points, an origin and a destination, plus header and
 * description text and two buttons. One button opens directions and the other dismisses.
 * showDialog is the entry point: it watches the activity's lifecycle, builds the dialog, and calls
 * setupDialogContent. That method sets the text and buttons, creates both markers, registers for
 * GPS changes, and asks the map fragment for its map. When the map arrives, onMapReady adds the
 * markers and fits the camera around them. Every close path runs through dismissDialog, which
 * removes the map fragment before dismissing.
 */
package app.attendance;

import android.Manifest;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.viewpager.widget.ViewPager;

import com.getvymo.android.R;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.segment.analytics.Properties;

import analytics.AnalyticsScreen;
import geo.LocationUtil;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import in.lansavik.android.base.calendar.MapMarker;
import in.lansavik.android.base.calendar.NearbyFtujDialog;
import in.lansavik.android.base.calendar.SuggestedLeadView;
import in.lansavik.android.base.location.GPSChangedReceiver;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.util.ui.VymoCustomViewPagerWithAnimation;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.util.ArrayList;

public class ProximityDialog extends DialogFragment implements GPSChangedReceiver.GpsStateListener,
        SuggestedLeadView.DeclineListener, AnalyticsScreen,
        SuggestedLeadView.CollapseListener, NearbyFtujDialog.DismissListener,
        ViewPager.OnPageChangeListener, VymoCustomViewPagerWithAnimation.onViewMeasured {

    /**
     * dialogView, activity and map are static, so each new instance overwrites them for all
     * instances. They are released, with the GPS listener, when their activity is destroyed.
     */
    private static View dialogView;
    private static AppCompatActivity activity;
    private RelativeLayout mapContainer;
    private MapMarker selectedMarker;
    private static GoogleMap map;
    private ArrayList<MarkerOptions> markerOptions;
    private VymoLocation origin;
    private VymoLocation destination;
    private String description;
    private String header;
    /**
     * Stores the activity in the shared static. setupDialogContent shows the fourth argument in
     * the header view and the third in the description view.
     */
    public ProximityDialog(AppCompatActivity activity, VymoLocation origin, VymoLocation destination, String drawable, String description){
        this.activity = activity;
        this.origin = origin;
        this.destination = destination;
        this.description = drawable;
        this.header = description;
    }



    /**
     * Set by showDialog; dismissDialog relies on it being non-null.
     */
    AlertDialog dialog;


    /**
     * Inflates a fresh layout into the static dialogView each call. This needs the static activity
     * to be set.
     */
    private static AlertDialog.Builder createDialogBuilder(){
        AlertDialog.Builder builder  = new AlertDialog.Builder(activity);
        dialogView = activity.getLayoutInflater().inflate(R.layout.check_in_proximity_dialog, null);
        builder.setView(dialogView);
        return builder;
    }

    /**
     * Removes the map fragment from the activity's platform fragment manager, so it does not stay
     * attached once the dialog closes.
     */
    private void dismissDialog(){
        MapFragment mapFragment = (MapFragment) activity.getFragmentManager()
                .findFragmentById(R.id.check_in_map);
        if (mapFragment != null) {
            final FragmentTransaction ft =
                    activity.getFragmentManager().beginTransaction();
            ft.remove(mapFragment).commit();
        }
        dialog.dismiss();
    }

    private GoogleMap.OnMapClickListener createMapClickListener() {
        return latLng -> onMapClick(latLng);
    }

    private GoogleMap.OnMarkerClickListener createMarkerClickListener() {
        return (Marker marker) -> onMarkerClick(marker);
    }

    private void resetState() {

    }

    /**
     * Padding becomes 32 px on the left and 20 px at the bottom, through moveCamera with a delta
     * of 0.
     */
    private void resetCamera() {
        moveCamera(0);
    }

    private void onMapClick(LatLng latLng) {
        if (selectedMarker != null) {
            deselectMarker(selectedMarker);
        }
        resetCamera();
    }

    /**
     * The previous marker is deselected first. A marker whose tag is not a MapMarker (or null)
     * leaves nothing selected.
     */
    private boolean onMarkerClick(Marker clickedMarker) {
        if (selectedMarker != null) {
            selectedMarker.deselect();
        }
        selectedMarker = (MapMarker) clickedMarker.getTag();
        if (selectedMarker != null) {
            selectMarker(selectedMarker);
        }
        // Returning false keeps the map's default marker click handling
        return false;
    }

    /**
     * Stores the map in the shared static. Inside the loop, a missing location permission returns
     * before any marker is added and before the camera is fitted. When permission is held, the
     * click listeners are set again for each marker.
     */
    private void onMapReady(GoogleMap md) {
        map = md;
        for (int i = 0; i < markerOptions.size(); i++) {
            map.setMapType(1);
            if (androidx
                    .core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED && androidx
                    .core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Without any location permission no markers are added
                return;
            }

            map.setMyLocationEnabled(true);
            map.addMarker(markerOptions.get(i));
            // Set marker click listener callback
            map.setOnMarkerClickListener(createMarkerClickListener());
            map.setOnMapClickListener(createMapClickListener());
        }
        // With the two markers from setupDialogContent, the bounds span origin and destination,
        // padded by 16 dp converted to pixels.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MarkerOptions marker : markerOptions) {
            builder.include(marker.getPosition());
        }
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), UiUtil.getDpToPixel(16));
        map.moveCamera(cameraUpdate);


    }

    /**
     * Cancel and dismiss both end in dismissDialog, so the map fragment is removed however the
     * dialog closes.
     */
    private void onDialogCancel(DialogInterface dialog){
        dismissDialog();
    }

    private void onDialogDismiss(DialogInterface dialog){
        dismissDialog();
    }

    /**
     * Closes the dialog first, then opens a maps app at the destination.
     */
    private void onDirectionsClick(View v){
        dismissDialog();
        LocationUtil.openMaps(activity, destination);
    }

    private void onOkayClick(View v){
        dismissDialog();
    }

    @Override
    public void onCollapseClick(View v) {

    }

    @Override
    public void onDeclined() {

    }

    /**
     * Turning GPS on only logs; turning it off calls resetState.
     */
    @Override
    public void onGpsStateChanged(boolean isOn) {
        if (isOn){
            Log.d("ProximityDialog", "fetch data from gps change");
        } else {
            resetState();
        }
    }

    /**
     * Does nothing if the activity is missing or finishing. Steps run in order: lifecycle
     * observer, dialog creation, content setup, show, then the cancel and dismiss listeners.
     */
    public void showDialog(){
        if(activity == null || activity.isFinishing())
            return;
        // The statics and the GPS listener would otherwise keep the destroyed activity and its
        // views.
        activity.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            // Clears the statics only when the destroyed owner is still the current activity, so a
            // newer activity's state is kept.
            if (event == Lifecycle.Event.ON_DESTROY && activity == owner) {
                activity = null;
                dialogView = null;
                map = null;
                GPSChangedReceiver.setListener(null);
            }
        });
        dialog = createDialogBuilder().create();
        setupDialogContent();
        if(dialog ==  null)
            return;
        // A touch outside cancels the dialog, which reaches dismissDialog through the cancel
        // listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setOnCancelListener(dialog -> onDialogCancel(dialog));
        dialog.setOnDismissListener(dialog -> onDialogDismiss(dialog));
    }


    @Override
    public void onDismiss() {

    }

    @Override
    public Properties getAnalyticsProperties() {
        return null;
    }

    /**
     * origin and destination must be non-null, and the map fragment must be found by id, or this
     * throws. resetCamera here acts on whatever map is already stored, because the new map only
     * arrives later in onMapReady.
     */
    public void setupDialogContent(){
        if(dialogView == null)
            dialogView = activity.getLayoutInflater().inflate(R.layout.check_in_proximity_dialog, null);
        CustomTextView tvDescription = dialogView.findViewById(R.id.description);
        tvDescription.setText(description);
        CustomTextView tvHeader = dialogView.findViewById(R.id.tvHeader);
        tvHeader.setText(header);
        dialogView.findViewById(R.id.get_directions).setOnClickListener(v -> onDirectionsClick(v));
        dialogView.findViewById(R.id.okay).setOnClickListener(v -> onOkayClick(v));
        // The origin marker is added first, then the destination.
        MarkerOptions originMarker = new MarkerOptions().position(new LatLng(origin.getLatitude(), origin.getLongitude()));
        MarkerOptions destinationMarker = new MarkerOptions().position(new LatLng(destination.getLatitude(), destination.getLongitude()));
        markerOptions = new ArrayList<>();
        markerOptions.add(originMarker);
        markerOptions.add(destinationMarker);
        // Stays registered until the activity is destroyed, when the lifecycle observer clears it.
        GPSChangedReceiver.setListener(this);
        mapContainer = dialogView.findViewById(R.id.check_in_map_container);
        MapFragment mapFragment = (MapFragment) activity.getFragmentManager()
                .findFragmentById(R.id.check_in_map);
        mapFragment.getMapAsync(mapReadyCallback());
        resetCamera();
        showMapContainer();
    }

    @Override
    public void onViewMeasure(View view) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Analytics name for this screen; getScreenName supplies the label.
     */
    @Override
    public String getEventName() {
        return "map_screen";
    }

    @Override
    public String getScreenName() {
        return "Map Rendered";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Centres the camera on the marker's lead, but only when that lead has a location.
     */
    private void selectMarker(MapMarker selectedMarker) {
        this.selectedMarker = selectedMarker;
        selectedMarker.select();
        if (selectedMarker.getLead().hasLocation()) {
            map.animateCamera(CameraUpdateFactory.newLatLng(selectedMarker.getLead().getLocation().toLatLng()));
        }
    }

    public OnMapReadyCallback mapReadyCallback() {
        return md -> ProximityDialog.this.onMapReady(md);
    }

    /**
     * Skipped while no map is stored. For example, a delta of 0 gives a bottom padding of 20 px,
     * and a delta of 10 gives 30 px.
     */
    private static void moveCamera(int delta) {
        if (map != null) {
            map.setPadding(32, 0, 0, delta + 20);
        }
    }

    private void showMapContainer() {
            mapContainer.setVisibility(View.VISIBLE);
    }


    /**
     * Null markers are ignored. Otherwise the marker is deselected and the padding is reset.
     */
    private void deselectMarker(MapMarker marker) {
        if (marker != null) {
            marker.deselect();
            resetCamera();
        }
    }

}
