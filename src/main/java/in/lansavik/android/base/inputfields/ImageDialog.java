/*
 * Shows one image from a URL in an alert dialog, with a progress bar that is hidden when loading
 * succeeds or fails. setUrl must be called before the dialog is shown, otherwise onCreateDialog
 * throws. The URL is kept only in a field, and setRetainInstance(true) keeps this fragment
 * instance, and with it the URL, across configuration changes.
 */
package in.lansavik.android.base.inputfields;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.getvymo.android.R;

import in.lansavik.android.base.photo.ImageUtil;

public class ImageDialog extends DialogFragment {

    private String mUrl;

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mUrl == null) {
            throw new IllegalArgumentException("Image url is null, "
                    + "Must call setUrl() method before show().");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.image_dialog, null);

        ImageView image = (ImageView) view
                .findViewById(R.id.image_view);
        final ProgressBar loading = (ProgressBar) view
                .findViewById(R.id.loading);

        ImageUtil.loadImage(this, mUrl, image, new ImageUtil.Callback() {

            @Override
            public void onSuccess() {
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure() {
                loading.setVisibility(View.GONE);
            }
        });

        builder.setView(view);
        setRetainInstance(true);
        return builder.create();
    }

}
