/*
 * Shows a list dialog that either starts the camera or opens a content picker, and launches the
 * chosen intent from the host activity so that results come back to that activity. initialize must
 * run before the dialog is shown. If a needed permission is missing, the click does not launch
 * anything: it stores the pending photo file on the host, asks for the permission and shows a
 * toast.
 */
package in.lansavik.android.base.inputfields;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.getvymo.android.R;

import in.lansavik.android.base.common.BaseAddActivity;
import in.lansavik.android.base.common.PermissionUtil;
import in.lansavik.android.base.photo.ImageUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.utils.StringExtensionKt;

import java.io.File;

public class PhotoPickerDialog extends DialogFragment {
	/**
	 * These positions must match the order of entries in R.array.photo_picker_options, because the
	 * click listener compares them to the tapped index.
	 */
	private static final int TAKE_NEW_PHOTO = 0;
	private static final int PICK_FROM_GALLERY = 1;
	private Activity mActivity;
	private InputFieldType mInputFieldType;
	private File mRawPhotoFile;
	/**
	 * Guards onCreateDialog: without a prior initialize call the fragment fields are null.
	 */
	private boolean setRequiredParametersMethodCalled = false;

	public void initialize(Activity activity, InputFieldType inputFieldType, PhotoInputField photoInputField, File rawPhotoFile) {
		mActivity = activity;
		mInputFieldType = inputFieldType;
		mRawPhotoFile = rawPhotoFile;
		setRequiredParametersMethodCalled = true;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (!setRequiredParametersMethodCalled) { throw new IllegalArgumentException(
				"Required variables are not available, Must call setRequiredParameters() method before show()."); }

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setItems(R.array.photo_picker_options, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Drops the click if the host activity has gone away between showing the dialog
				// and the tap.
				if (!UiUtil.isActivityAlive(mActivity)) { return; }
				switch (which) {
				case TAKE_NEW_PHOTO:
					if (!mActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
						Toast.makeText(getActivity(), R.string.error_camera, Toast.LENGTH_LONG).show();
						return;
					} else if (!PermissionUtil.areAllPermissionsGranted(getActivity(),
							new String[]{Manifest.permission.CAMERA})) {
						((BaseAddActivity) mActivity).setPendingPhotoFile(mRawPhotoFile);
						// The numeric codes are permission request codes that the host activity
						// receives back in its permission result callback.
						ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
								29);
						Toast.makeText(getActivity(),
								StringExtensionKt.getStringWhitelabel(getActivity(), R.string.enable_camera_permission),
								Toast.LENGTH_LONG)
								.show();
						return;
					}
					// Started from mActivity rather than the fragment, so the host activity's
					// onActivityResult gets this request code.
					mActivity.startActivityForResult(ImageUtil.createCameraIntent(mRawPhotoFile), 60407);
					break;

				case PICK_FROM_GALLERY:
					//storage permission check for gallery starts
					if (!PermissionUtil.isPermissionGrantedIfSupported(getActivity(),
							Manifest.permission.READ_EXTERNAL_STORAGE)) {
						((BaseAddActivity) mActivity).setPendingPhotoFile(mRawPhotoFile);
						// The host activity is cast to BaseAddActivity in both branches, so any
						// other host throws ClassCastException here.
						PermissionUtil.requestPermissions(getActivity(),
								new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
								30);
						Toast.makeText(getActivity(),
								StringExtensionKt.getStringWhitelabel(getActivity(), R.string.enable_sd_ready_permission),
								Toast.LENGTH_LONG).show();
						return;
					}
					//storage permission check for gallery ends
					mActivity.startActivityForResult(
							ImageUtil.createGetContentIntent(false, mInputFieldType.getMultimediaOptions().getMimeTypes()),
							60408);
					break;
				default:
					break;
				}
			}
		});
		return builder.create();
	}

	@Override
	public void onDestroyView() {
		Dialog dialog = getDialog();
		if (dialog != null && getRetainInstance()) {
			// For a retained instance, clearing the dismiss message keeps the dialog's teardown
			// from reporting a dismiss while only the view is being recreated.
			dialog.setDismissMessage(null);
		}
		super.onDestroyView();
	}

}
