package in.lansavik.android.base.util.ui;

import android.os.SystemClock;
import android.view.View;

import com.google.android.material.navigation.NavigationBarView;

/**
 * Listeners that drop repeated taps: a tap within the interval of the last one that got through
 * is ignored.
 */
public class DebounceClickListenerUtil {

    private static final long NAVIGATION_DEBOUNCE_MS = 500L;

    public static void setDebouncedClickListener(View view, View.OnClickListener listener, long intervalMs) {
        final long[] lastClick = {0L};
        view.setOnClickListener(v -> {
            long now = SystemClock.elapsedRealtime();
            if (now - lastClick[0] < intervalMs && lastClick[0] != 0L) {
                return;
            }
            lastClick[0] = now;
            listener.onClick(v);
        });
    }

    /**
     * A repeated tap within the interval selects nothing and keeps the current item.
     */
    public static void setDebouncedNavigationItemSelectedListener(NavigationBarView navigationView,
                                                                  NavigationBarView.OnItemSelectedListener listener) {
        final long[] lastSelect = {0L};
        navigationView.setOnItemSelectedListener(item -> {
            long now = SystemClock.elapsedRealtime();
            if (now - lastSelect[0] < NAVIGATION_DEBOUNCE_MS && lastSelect[0] != 0L) {
                return false;
            }
            lastSelect[0] = now;
            return listener.onNavigationItemSelected(item);
        });
    }

    public static void setDebouncedNavigationItemReselectedListener(NavigationBarView navigationView,
                                                                    NavigationBarView.OnItemReselectedListener listener) {
        final long[] lastReselect = {0L};
        navigationView.setOnItemReselectedListener(item -> {
            long now = SystemClock.elapsedRealtime();
            if (now - lastReselect[0] < NAVIGATION_DEBOUNCE_MS && lastReselect[0] != 0L) {
                return;
            }
            lastReselect[0] = now;
            listener.onNavigationItemReselected(item);
        });
    }
}
