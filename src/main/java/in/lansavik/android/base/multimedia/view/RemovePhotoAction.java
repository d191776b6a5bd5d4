/*
 * Confirmation-dialog listener that, on the positive button only, passes the stored filename to
 * CardActionListener.onCardTapped and does nothing when no callback was given.
 */
package in.lansavik.android.base.multimedia.view;

import app.dialog.confirm.DefaultConfirmationListener;

import app.ui.callbacks.CardActionListener;

class RemovePhotoAction extends DefaultConfirmationListener {

    private final CardActionListener callback;

    private final String filename;

    public RemovePhotoAction(CardActionListener callback, String filename) {
        this.callback = callback;
        this.filename = filename;
    }

    @Override
    public void onPositiveClicked() {
        if (callback != null) {
            callback.onCardTapped(filename);
        }
    }
}
