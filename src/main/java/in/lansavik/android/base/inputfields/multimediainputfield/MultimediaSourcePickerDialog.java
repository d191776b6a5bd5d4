/*
 * Shows a list dialog of capture sources and, when one is tapped, starts the matching camera,
 * gallery or document-picker flow from the host activity. Callers must call setRequiredParameters
 * before show(). That call stores the activity, source list, target photo file and MIME types and
 * marks the fragment retained; onCreateDialog throws if it was skipped. Camera and gallery results
 * come back to the host activity's onActivityResult under the request codes used here, not to this
 * fragment. A missing camera or storage permission fires a permission request and a toast instead
 * of launching anything, so the user has to tap again after granting.
 */
package in.lansavik.android.base.inputfields.multimediainputfield;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.getvymo.android.R;

import app.multimedia.MultimediaUtil;

import in.lansavik.android.base.common.PermissionUtil;
import in.lansavik.android.base.multimedia.exception.MultimediaException;
import in.lansavik.android.base.photo.ImageUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.inputfields.MultimediaOptions;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.utils.StringExtensionKt;

import java.io.File;
import java.util.List;

public class MultimediaSourcePickerDialog extends DialogFragment {

    private static final int TAKE_NEW_PHOTO = 0;
    private static final int PICK_FROM_GALLERY = 1;
    /**
     * Source names, compared case-insensitively with the MultimediaOptions.SOURCE_TYPE names;
     * their order sets the order of the dialog entries.
     */
    private List<String> availableSources;
    private Activity mActivity;
    private File mRawPhotoFile;

    /**
     * Set only by setRequiredParameters and checked in onCreateDialog; nothing in this class
     * writes the parameters to a Bundle, so they live only in these fields.
     */
    private boolean setRequiredParametersMethodCalled = false;
    private List<String> mimeTypes;

    /**
     * Returns this so the call can be chained with show(). setRetainInstance keeps these fields on
     * the same instance when the activity is recreated, since onCreateDialog never restores them
     * from savedInstanceState.
     */
    public MultimediaSourcePickerDialog setRequiredParameters(Activity activity, List<String> availableSources, File rawPhotoFile, List<String> mimeTypes) {
        setRequiredParametersMethodCalled = true;
        this.mActivity = activity;
        this.availableSources = availableSources;
        this.mRawPhotoFile = rawPhotoFile;
        this.mimeTypes = mimeTypes;
        setRetainInstance(true);
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Fails before building a dialog around a null source list.
        if (!setRequiredParametersMethodCalled)
            throw new IllegalArgumentException("Required variables are not available, Must call setRequiredParameters() method before show().");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Entries share indices with availableSources, so a click's "which" maps straight back to
        // its source. An unrecognised source is listed under its own name at its index.
        final String[] displayOptions = new String[availableSources.size()];

        for (int i = 0; i < availableSources.size(); i++) {
            String source = availableSources.get(i);
            if (MultimediaOptions.SOURCE_TYPE.CAMERA.name().equalsIgnoreCase(source)) {
                displayOptions[i] = getString(R.string.take_photo);
            } else if (MultimediaOptions.SOURCE_TYPE.GALLERY.name().equalsIgnoreCase(source)) {
                displayOptions[i] = getString(R.string.select_gallery);
            } else if (MultimediaOptions.SOURCE_TYPE.LOCAL_STORAGE.name().equalsIgnoreCase(source)) {
                displayOptions[i] = getString(R.string.select_local_storage);
            } else {
                displayOptions[i] = String.valueOf(source);
            }
        }
        builder.setItems(displayOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The activity may have been destroyed while the dialog was open, e.g. on rotation;
                // then use the activity the fragment is attached to now.
                if (!UiUtil.isActivityAlive(mActivity))
                    mActivity = getActivity();
                // If there is still no live activity, or the source list is empty, the tap does
                // nothing.
                if (!UiUtil.isActivityAlive(mActivity) || Util.isListEmpty(availableSources))
                    return;

                String source = availableSources.get(which);


                if (MultimediaOptions.SOURCE_TYPE.CAMERA.name().equalsIgnoreCase(source)) {
                    // A device without a camera gets an error toast and no permission prompt.
                    boolean hasCameraFeature = mActivity.getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_CAMERA);

                    if (!hasCameraFeature) {
                        Toast.makeText(getActivity(), R.string.error_camera, Toast.LENGTH_LONG).show();
                        return;
                    } else if (!PermissionUtil.areAllPermissionsGranted(getActivity(), new String[]{Manifest.permission.CAMERA})) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.CAMERA},
                                29);
                        Toast.makeText(getActivity(), StringExtensionKt.getStringWhitelabel(getActivity(), R.string.enable_camera_permission), Toast.LENGTH_LONG).show();
                        return;
                    }


                    // The camera intent is built around mRawPhotoFile; the host activity handles
                    // the result when REQUEST_CODE_MULTIMEDIA_PHOTO_CAPTURE comes back.
                    mActivity.startActivityForResult(ImageUtil.createCameraIntent(mRawPhotoFile), VymoConstants.REQUEST_CODE_MULTIMEDIA_PHOTO_CAPTURE);

                } else if (MultimediaOptions.SOURCE_TYPE.GALLERY.name().equalsIgnoreCase(source)) {
                    // Follows the camera pattern: request the permission, show a toast, return
                    // without launching.
                    if (!PermissionUtil.isPermissionGrantedIfSupported(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        PermissionUtil.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                30);
                        Toast.makeText(getActivity(), StringExtensionKt.getStringWhitelabel(getActivity(), R.string.enable_sd_ready_permission), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The true flag and the MIME types are passed to ImageUtil's get-content
                    // intent; the pick comes back to the host activity under
                    // REQUEST_CODE_MULTIMEDIA_PHOTO_PICK.
                    mActivity.startActivityForResult(
                            ImageUtil.createGetContentIntent(true, mimeTypes),
                            VymoConstants.REQUEST_CODE_MULTIMEDIA_PHOTO_PICK);
                } else if (MultimediaOptions.SOURCE_TYPE.LOCAL_STORAGE.name().equalsIgnoreCase(source)) {
                    try {
                        // A MultimediaException from the picker is shown as a short toast with its
                        // message, and nothing else happens.
                        MultimediaUtil.startDocumentPicker(mActivity, mimeTypes);
                    } catch (MultimediaException e) {
                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();

        if (dialog != null) {
            // For a retained fragment, clearing the dismiss message keeps the dialog's teardown
            // during a configuration change from dismissing the fragment as well, so the dialog
            // comes back after rotation.
            if (getRetainInstance())
                dialog.setDismissMessage(null);
        }

        super.onDestroyView();
    }
}
