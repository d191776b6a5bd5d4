/*
 * Click listener that closes the ListPopupWindow it was given; with a null popup a click does
 * nothing.
 */
package app.buttons;

import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

public class PopupDismissListener implements View.OnClickListener {

    private ListPopupWindow popup;

    public PopupDismissListener(ListPopupWindow popup) {
        super();
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup != null) {
            popup.dismiss();
        }
    }
}
