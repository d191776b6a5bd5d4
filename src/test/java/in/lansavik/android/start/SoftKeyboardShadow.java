package in.lansavik.android.start;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Stands in for the device's soft keyboard, which the host lacks: while the input method reports the soft
 * input shown (a field asked for it), a window's visible display frame loses the keyboard's height at the
 * bottom, as on a device. It shadows ViewGroup (window roots are groups; a View-level shadow would clash with
 * the host's ShadowViewGroup). Applied with {@code @Config(shadows = SoftKeyboardShadow.class)} by the tests that need it.
 */
@Implements(ViewGroup.class)
public class SoftKeyboardShadow extends ShadowViewGroup {

    @Implementation
    @Override
    protected void getWindowVisibleDisplayFrame(Rect outRect) {
        super.getWindowVisibleDisplayFrame(outRect);
        InputMethodManager input = realView.getContext().getSystemService(InputMethodManager.class);
        if (Shadow.<ShadowInputMethodManager>extract(input).isSoftInputVisible()) {
            outRect.bottom -= outRect.height() * 2 / 5;
        }
    }
}
