package in.lansavik.android.start;

import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzah;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzp;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/**
 * The map renderer of Play services (its maps module) as a device has it, under Robolectric, which
 * has no such module to load: a map fragment hands its caller a map that keeps its camera, markers
 * and settings and draws nothing. The library's own GoogleMap and CameraUpdateFactory stay; these
 * stand in for the renderer's delegates behind them. As on a device, each move of the camera (the
 * app's, or the person's drag of the map) ends with the camera-idle listener, on the main thread.
 */
public final class MapRenderer {

    /** The shadows that AppTestRunner installs for every test. */
    static final Class<?>[] SHADOWS = {ShadowMapFragment.class};

    /** The map shown last. */
    private static Map last;

    private MapRenderer() {
    }

    /** The person drags the shown map until its centre is at the place, and lets go. */
    public static void drag(double latitude, double longitude) {
        last.move(camera -> new CameraPosition(new LatLng(latitude, longitude), camera.zoom, camera.tilt, camera.bearing));
    }

    /** The shown map's camera. */
    public static CameraPosition camera() {
        return last.camera;
    }

    /** One map: its camera, markers and settings, and the app's camera-idle listener. */
    private static final class Map {
        CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
        final List<MarkerOptions> markers = new ArrayList<>();
        int mapType = GoogleMap.MAP_TYPE_NORMAL;
        boolean myLocation;
        zzp idleListener;

        /** The camera moves; when it comes to rest, the idle listener hears of it. */
        void move(UnaryOperator<CameraPosition> update) {
            camera = update.apply(camera);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (idleListener != null) {
                    try {
                        idleListener.zzb();
                    } catch (android.os.RemoteException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        }

        @SuppressWarnings("unchecked")
        Object call(String method, Object[] args) {
            switch (method) {
                case "getCameraPosition":
                    return camera;
                case "moveCamera":
                case "animateCamera":
                    move((UnaryOperator<CameraPosition>) ObjectWrapper.unwrap((IObjectWrapper) args[0]));
                    return null;
                case "addMarker":
                    markers.add((MarkerOptions) args[0]);
                    return delegate(zzah.class, (name, values) -> null);
                case "clear":
                    markers.clear();
                    return null;
                case "setMapType":
                    mapType = (Integer) args[0];
                    return null;
                case "getMapType":
                    return mapType;
                case "setMyLocationEnabled":
                    myLocation = (Boolean) args[0];
                    return null;
                case "isMyLocationEnabled":
                    return myLocation;
                case "setOnCameraIdleListener":
                    idleListener = (zzp) args[0];
                    return null;
                default:
                    // Padding, styles, other listeners: nothing is drawn, so nothing changes.
                    return null;
            }
        }
    }

    /** The camera updates that CameraUpdateFactory makes: each changes the camera it is applied to. */
    private static Object update(String method, Object[] args) {
        UnaryOperator<CameraPosition> update;
        switch (method) {
            case "newCameraPosition":
                update = camera -> (CameraPosition) args[0];
                break;
            case "newLatLng":
                update = camera -> new CameraPosition((LatLng) args[0], camera.zoom, camera.tilt, camera.bearing);
                break;
            case "newLatLngZoom":
                update = camera -> new CameraPosition((LatLng) args[0], (Float) args[1], camera.tilt, camera.bearing);
                break;
            case "newLatLngBounds":
            case "newLatLngBoundsWithSize":
                update = camera -> new CameraPosition(((LatLngBounds) args[0]).getCenter(), camera.zoom, camera.tilt, camera.bearing);
                break;
            case "zoomTo":
                update = camera -> new CameraPosition(camera.target, (Float) args[0], camera.tilt, camera.bearing);
                break;
            default:
                update = camera -> camera;
        }
        return ObjectWrapper.wrap(update);
    }

    /** A renderer interface answered by the handler (by method name); asBinder answers a local binder. */
    private static <T> T delegate(Class<T> type, java.util.function.BiFunction<String, Object[], Object> handler) {
        Binder binder = new Binder();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "asBinder":
                    return binder;
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return type.getSimpleName();
                default:
                    Object answer = handler.apply(method.getName(), args);
                    if (answer == null && method.getReturnType() == boolean.class) {
                        return false;
                    }
                    if (answer == null && method.getReturnType().isPrimitive() && method.getReturnType() != void.class) {
                        return method.getReturnType() == float.class ? 0f : 0;
                    }
                    return answer;
            }
        }));
    }

    /**
     * The map fragment's view is the map, which draws nothing; its map is ready once asked for
     * (the renderer loads), on the main thread.
     */
    @Implements(value = MapFragment.class, isInAndroidSdk = false)
    public static class ShadowMapFragment {
        private GoogleMap map;

        @Implementation
        protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            if (map == null) {
                CameraUpdateFactory.zza(delegate(ICameraUpdateFactoryDelegate.class, MapRenderer::update));
                Map renderer = new Map();
                map = new GoogleMap(delegate(IGoogleMapDelegate.class, renderer::call));
                last = renderer;
            }
            GoogleMap ready = map;
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(ready));
        }
    }
}
