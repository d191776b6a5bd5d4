/*
 * Builds a form field that shows, captures and holds one photo, with the photo described by a
 * PhotoDetails value that is null while no photo is set. The constructor stores its settings and
 * calls initialize, which inflates the layout, restores state saved by saveState under keys built
 * from the field code, wires the click listeners and then renders through handlePhoto.
 * showPhotoPickerDialog creates a fresh camera target file before opening the picker, and the host
 * then passes the result to handleCameraResult or handlePickerResult. Those methods process the
 * image through PhotoClient, replace the details and render again. getSerializedValue and
 * saveState write the details as JSON, and validate fails when a required field has no photo.
 */
package in.lansavik.android.base.inputfields;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.json.core.JsonMapper;

import com.getvymo.android.R;

import de.greenrobot.event.EventBus;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.model.photo.PhotoDetails;
import in.lansavik.android.base.photo.ImageLoader;
import in.lansavik.android.base.photo.ImagePreviewActivity;
import in.lansavik.android.base.photo.PhotoClient;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.utils.VymoDateFormats;
import in.lansavik.android.base.util.ui.UiUtil;

import java.io.File;
import java.util.Date;
import java.util.Map;

public class PhotoInputField extends ParentInputField {

    /**
     * Suffixes appended to the field type's code to form bundle keys, so several photo fields on
     * one form keep separate state; for example, code "selfie" gives the key
     * "selfiephoto_details".
     */
    private static final String PHOTO_DETAILS = "photo_details";
    private static final String RAW_PHOTO_FILE = "raw_photo_file";
    private Activity mActivity;
    private LinearLayout mContainer;
    private TextView mPhotoText;
    private TextView mPhotoTitle;
    ImageView mPhotoImage;
    private ImageButton mPhotoEdit;
    private ProgressBar mLoading;
    /**
     * When false, initialize shows a disabled message instead of rendering any photo.
     */
    private final boolean mShowPhoto;
    private boolean mHideLabel;
    /**
     * Current photo, or null for none; null drives the placeholder text, a failed validation when
     * the field is required, and a null serialized value.
     */
    PhotoDetails mPhotoDetails;
    private PhotoClient mPhotoClient;
    private File mPhotosDir;
    private File mPhotoUploadsDir;
    /**
     * Camera target created by showPhotoPickerDialog; its path is saved in state so a camera
     * result that arrives after the activity is recreated can still find it.
     */
    private File mRawPhotoFile;

    public PhotoInputField(AppCompatActivity activity, Bundle savedInstanceState, InputFieldType inputFieldType,
                           EditMode editMode, PhotoDetails value, boolean showPhoto,boolean hideLabel, EventBus eventBus, String invalidImageErrorMessage) {
        super(activity, eventBus, editMode, invalidImageErrorMessage);
        mActivity = activity;
        mInputFieldType = inputFieldType;
        // A null value leaves the field empty, though saved state read in initialize can still
        // supply details.
        if(value != null) {
            mPhotoDetails = value;
        }
        mShowPhoto = showPhoto;
        mHideLabel = hideLabel;
        initialize(savedInstanceState);
    }

    /**
     * Removes the full-size camera capture once it has been processed or abandoned.
     */
    private void deleteRawPhotoFile(){
        if(mRawPhotoFile != null && mRawPhotoFile.delete())
            Util.recordNonFatalCrash("deleting raw photo is successful");
    }
    /**
     * Removes the locally sampled copy of the current photo, found by its filename in the uploads
     * dir, before a new photo replaces it.
     */
    private void deletedSampledPhotoFile(){
        if (mPhotoDetails == null) {
            return;
        }
        File photoFile = new File(mPhotoUploadsDir, mPhotoDetails.getFilename());
        if(photoFile.exists() && photoFile.delete()){
            Util.recordNonFatalCrash("deleting sample photo success");
        }
    }
    /**
     * Renders mPhotoDetails: placeholder text when there is none; otherwise it sets the edit
     * button for the mode and starts an asynchronous load whose callbacks end the spinner and set
     * what a tap on the image does.
     */
    private void handlePhoto() {
        if (mPhotoDetails == null) {
            stopLoadingPhoto();
            if (mEditMode == EditMode.READ) {
                showText(R.string.no_photo);
            } else {
                showText(R.string.add_photo);
            }
            return;
        }
        if (mEditMode.equals(EditMode.WRITE) && !mInputFieldType.isReadOnly()) {
            mPhotoEdit.setVisibility(View.VISIBLE);
        } else {
            mPhotoEdit.setVisibility(View.GONE);
        }

        File photoFile = new File(mPhotoUploadsDir, mPhotoDetails.getFilename());

        // Prefer the locally sampled copy, otherwise load from the remote location
        String s;
        // A local copy exists when the photo was taken or picked on this device; otherwise the URI
        // comes from PhotoClient for the stored details.
        if (photoFile.exists()) {
            s = Uri.fromFile(photoFile).toString();
        } else {
            s = new PhotoClient(mActivity).getPhotoUri(mPhotoDetails).toString();
        }

        if (s == null) {
            mPhotoText.setText(R.string.no_photo);
            return;
        }
        showLoadingPhoto();
        SystemClock.elapsedRealtime();
        ImageLoader.loadImage(mActivity, s, mPhotoImage, new ImageLoader.LoadCallback() {
            @Override
            public void onSuccess() {
                stopLoadingPhoto();
                // This replaces the picker listener set in initialize, so once a photo shows,
                // tapping it opens the preview and the edit button is the way to choose another.
                mPhotoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImagePreviewActivity.start(s, getActivity(), mEditMode,mPhotoDetails.getFilename(), true);
                    }
                });
            }

            @Override
            public void onFailure() {
                stopLoadingPhoto();
                showText(R.string.no_photo);
                mPhotoImage.setOnClickListener(null);
            }
        });
    }

    /**
     * Saved state is read after the constructor has stored its value, so restored details take
     * precedence over the value passed in.
     */
    private void initialize(Bundle savedInstanceState) {
        mContainer = (LinearLayout)
                mActivity.getLayoutInflater().inflate(R.layout.image_based_input_field, null);
        mPhotoTitle = (TextView) mContainer.findViewById(R.id.title);
        if(!mHideLabel) {
            mPhotoTitle.setVisibility(View.VISIBLE);
            mPhotoTitle.setText(mInputFieldType.getHint());
        }
        else {
            mPhotoTitle.setVisibility(View.GONE);
        }

        mPhotoTitle.setText(mInputFieldType.getHint());
        mPhotoText = (TextView) mContainer.findViewById(R.id.text);
        mLoading = (ProgressBar) mContainer.findViewById(R.id.loading_image);
        mPhotoImage = (ImageView) mContainer.findViewById(R.id.image);
        mPhotoEdit = (ImageButton) mContainer.findViewById(R.id.edit);

        mPhotosDir = ImageLoader.getPhotosDir(mActivity);
        mPhotoUploadsDir = ImageLoader.getPhotoUploadsDir(mActivity);
        mPhotoClient = new PhotoClient(mActivity);
        Drawable loadingDrawable = mPhotoEdit.getDrawable();
        int iconColor = ContextCompat.getColor(mActivity, android.R.color.black);
        UiUtil.paintImageDrawable(loadingDrawable, iconColor);

        if (savedInstanceState != null && savedInstanceState.containsKey(mInputFieldType.getCode() + PHOTO_DETAILS)) {
            mPhotoDetails = JsonMapper.getInstance().fromJson(savedInstanceState.getString(mInputFieldType.getCode() + PHOTO_DETAILS), PhotoDetails.class);
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(mInputFieldType.getCode() + RAW_PHOTO_FILE)) {
            mRawPhotoFile = new File(savedInstanceState.getString(mInputFieldType.getCode() + RAW_PHOTO_FILE));
        }
        // The image opens the picker only for an editable field in write mode; the edit button
        // always gets a listener, and handlePhoto's visibility setting decides whether it can be
        // reached.
        if (mEditMode == EditMode.WRITE && !mInputFieldType.isReadOnly()) {
            mPhotoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPhotoPickerDialog();
                }
            });
        }
        mPhotoEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoPickerDialog();
            }
        });
        if (!mShowPhoto) {
            stopLoadingPhoto();
            mPhotoText.setText(mActivity.getString(R.string.photo_disabled));
            mPhotoText.setVisibility(View.VISIBLE);
        } else {
            handlePhoto();
        }
    }

    @Override
    public void collectValues(Map<String, String> valuesMap) {

    }

    private void showLoadingPhoto() {
        mPhotoText.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Each opening creates a new raw file in the photos dir, named from the current timestamp, and
     * hands it to the dialog as the capture target.
     */
    private void showPhotoPickerDialog() {
        // Skips showing a dialog on an activity that is already closing.
        if (mActivity.isFinishing()) {
            return;
        }
        mRawPhotoFile = new File(mPhotosDir, (VymoDateFormats.getFormatyyyyMMddHHmmss().format(new Date())+".jpg"));
        PhotoPickerDialog dialog = new PhotoPickerDialog();
        dialog.initialize(mActivity, mInputFieldType, this, mRawPhotoFile);

        dialog.show(mActivity.getFragmentManager(), "PhotoPickerDialog");
    }

    void showText(int resourceId) {
        mPhotoText.setText(resourceId);
        mPhotoText.setVisibility(View.VISIBLE);
    }

    void stopLoadingPhoto() {
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public View getInputView() {
        return mContainer;
    }

    /**
     * Requires mPhotoDetails to be non-null; it points the details at the file's name and at the
     * path PhotoClient derives for that name, then renders again.
     */
    public void attachPhotoFile(String filePath) {
        File f = new File(filePath);
        mPhotoDetails.setFilenameAndPath(f.getName(), new PhotoClient(VymoApplication.getAppContext()).getPhotoPath(f.getName()));
        handlePhoto();
    }

    @Override
    public View getEditView() {
        // A read-only field without a photo has nothing to show or change, so the whole view is
        // disabled.
        if (mInputFieldType.isReadOnly() && mPhotoDetails == null) {
            UiUtil.enableDisableView(mContainer, false);
        }
        return mContainer;
    }

    @Override
    public String getSerializedValue() {
        if(mPhotoDetails != null) {
            String value = JsonMapper.getInstance().toJson(mPhotoDetails);
            return value;
        }
        return null;
    }

    public PhotoDetails getPhotoDetails() {
        return mPhotoDetails;
    }

    @Override
    public View getDisplayView() {
        return mContainer;
    }

    @Override
    public boolean validate() {

        // Marks the title red and posts this field on the default bus so subscribers can react to
        // the failed field.
        if(mInputFieldType.isRequired() && mPhotoDetails == null){
            mPhotoTitle.setTextColor(mActivity.getResources().getColor(android.R.color.holo_red_dark));
            EventBus.getDefault().post(this);
            return false;
        }
        return true;
    }

    @Override
    public void saveState(Bundle outState) {
        // These keys match the ones initialize reads back.
        if (mPhotoDetails != null) {
            outState.putString(mInputFieldType.getCode() + PHOTO_DETAILS, JsonMapper.getInstance().toJson(mPhotoDetails));
        }
        if (mRawPhotoFile != null) {
            outState.putString(mInputFieldType.getCode() + RAW_PHOTO_FILE, mRawPhotoFile.getAbsolutePath());
        }
    }

    public void handleCameraResult(int resultCode) {
        if (resultCode == android.app.Activity.RESULT_OK) {
            // The captured image is read from the raw file created when the picker opened; the raw
            // file is deleted on every path below.
            PhotoDetails photoDetails = mPhotoClient.processPhoto(Uri.fromFile(mRawPhotoFile));

            if (photoDetails != null) {
                // This must run before mPhotoDetails is replaced, because it finds the old sampled
                // file by the current filename.
                deletedSampledPhotoFile();
                mPhotoDetails = photoDetails;
                handlePhoto();
                deleteRawPhotoFile();
            } else {
                deleteRawPhotoFile();
                Toast.makeText(mActivity, R.string.error_photo, Toast.LENGTH_LONG).show();
            }
        } else {
            deleteRawPhotoFile();
        }
    }

    public void handlePickerResult(int resultCode, Intent data) {
        if (resultCode == android.app.Activity.RESULT_OK) {
            // The image comes from the Uri the picker returned, so no raw file is involved; a
            // cancelled result leaves the current photo as it is.
            PhotoDetails photoDetails = mPhotoClient.processPhoto(data.getData());

            if (photoDetails != null) {
                deletedSampledPhotoFile();
                mPhotoDetails = photoDetails;
                handlePhoto();
            } else {
                Toast.makeText(mActivity, R.string.error_photo, Toast.LENGTH_LONG).show();
            }
        }
    }
}
