/*
 * Shows one image from a URL and, in WRITE edit mode, lets the user rotate it in 90-degree steps
 * and saves a rotated copy on leaving. Callers open it through start or startWithContent, which
 * pack the URL, the JSON-encoded edit mode, the file name and flags into the intent and wait for a
 * result under the edit-photo request code. loadUrl reads those extras and the photo's EXIF
 * orientation, then loads the image. Rotate taps only animate the view and update the rotation
 * field. On back or up, saveEditedPhoto decodes the source again, applies user and EXIF rotation,
 * writes a new file and returns its path as the result.
 */
package in.lansavik.android.base.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.docs.BaseInAppViewerActivity;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.docs.Content;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.utils.VymoDateFormats;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

public class ImagePreviewActivity extends BaseInAppViewerActivity {

    /**
     * Bound in loadUrl. Rotate taps turn it only through animations; its pixels and source file
     * stay unchanged until save.
     */
    private ImageView previewView;

    private String logTag = "IPA";
    /**
     * Read from the is_photo_input_field extra in loadUrl. On save it picks the photo-uploads
     * directory instead of the media directory.
     */
    private boolean isPhotoInput = false;

    /**
     * Starts at 0 and grows by 90 on each rotate tap. The view already shows the photo upright, so
     * the EXIF angle is kept apart and added only when the pixels are rotated on save.
     */
    private int rotation;
    /**
     * Degrees from the source file's EXIF tag, set once in loadUrl. It stays 0 when the URL cannot
     * be parsed or the file's EXIF cannot be read.
     */
    private int exifRotation;
    /**
     * Set by the first rotate tap and never cleared, so it separates "never touched" from a
     * rotation value that happens to be set.
     */
    private boolean rotatedByUser;
    /**
     * Decoded from the JSON edit_mode extra in loadUrl. Only WRITE shows the rotate item, sets the
     * edit title and lets saveEditedPhoto write.
     */
    private EditMode editMode;

    /**
     * Same as startWithContent with no content, so the intent carries no content_data extra.
     */
    public static void start(String url, Activity activity,
                             EditMode editMode, String fileName, boolean isPhotoInputField) {
        startWithContent(url, activity, editMode, fileName, isPhotoInputField, null);
    }

    /**
     * The edit mode travels as JSON and is decoded back with the same Gson instance in loadUrl.
     * content_data is added only when contentData is non-null.
     */
    public static void startWithContent(String url, Activity activity, EditMode editMode, String
            fileName, boolean isPhotoInputField, Content contentData) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("edit_mode", Gson.getInstance().toJson(editMode));
        intent.putExtra("file_name", fileName);
        intent.putExtra("is_photo_input_field", isPhotoInputField);
        if (null != contentData) {
            intent.putExtra("content_data", Gson.getInstance().toJson(contentData));
        }
        // Request code under which the edited photo is returned
        activity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_EDIT_PHOTO);
    }

    /**
     * Writes only in WRITE mode after a rotate tap with a positive rotation. The source file is left in place, and
     * the result carries the old file name plus the new file's absolute path.
     */
    private void saveEditedPhoto() {
        // Example: in WRITE mode, one rotate tap gives rotation 90, so this passes. In any other
        // mode, or with no tap, the method returns without setting a result.
        if (editMode == EditMode.WRITE && rotatedByUser && rotation > 0) {
            Uri uri = Uri.parse(url);
            // Decoding goes through the content resolver with sampling, so the saved copy can be
            // smaller than the source, e.g. a 4000x3000 photo comes back 2000x1500. A failed
            // decode returns null, and the NullPointerException from rotateBitmap is caught below.
            Bitmap selectedImage = PhotoFileCreator.decodeSampledBitmap(uri);
            try {
                // BitmapFactory does not apply EXIF orientation, so both angles are added here.
                // Example: EXIF 90 plus one tap of 90 turns the pixels 180 degrees.
                selectedImage =
                        PhotoFileCreator.rotateBitmap(rotation + exifRotation, selectedImage);

                String fileExtension = ImageUtil.getFileExtension(url);
                File dirPath = ImageUtil.getMediaDir(VymoApplication.getAppContext());
                // The new name is a timestamp plus the source extension, so each save makes a
                // separate file.
                File outputFile = new File((isPhotoInput
                        ? ImageUtil.getPhotoUploadsDir(VymoApplication.getAppContext()) : dirPath),
                        VymoDateFormats.getFormatyyyyMMddHHmmss().format(new Date()) + "." +
                                fileExtension);
                PhotoFileCreator.compressBitmapToFile(selectedImage, outputFile, fileExtension);
                // url must parse as a java.net.URL (for example a file: URL). A
                // MalformedURLException is an IOException and is caught below, leaving no result
                // set.
                String oldFilePath = new URL(url).getPath();
                File oldFile = new File(oldFilePath);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("file_name", oldFile.getName());
                returnIntent.putExtra("url", outputFile.getAbsolutePath());
                setResult(Activity.RESULT_OK, returnIntent);
                Toast.makeText(this, R.string.photo_saved, Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                Log.e("ImagePreviewActivity", e.getMessage());

            } catch (NullPointerException npe) {
                Log.e("ImagePreviewActivity", npe.getMessage());
            } catch (RuntimeException runtimeException) {
                Log.e(logTag, runtimeException.getMessage());
            }
        }
    }

    /**
     * Only the three pure rotations map to degrees. Flipped, transposed, normal and undefined
     * orientations all give 0.
     */
    private static int exifToDegrees(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    @Override
    protected void loadHtml(String url) {

    }

    @Override
    protected TabLayout getTabLayout() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_preview;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onBackPressed() {
        // The save runs before super so that setResult is recorded before the activity finishes.
        saveEditedPhoto();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_preview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Example: taps give 90, 180, 270, 360. On the fifth tap 360 resets to 0 and becomes 90,
        // so the value stays between 90 and 360.
        if (item.getItemId() == R.id.menu_item_rotate) {
            if (rotation == 360) {
                rotation = 0;
            }
            rotation = rotation + 90;
            rotatedByUser = true;
            // The animation runs from the previous angle to the new one, e.g. 270 to 360, or 0 to
            // 90 after the wrap.
            int rotationStart = 0;
            if (rotation != 0) {
                rotationStart = rotation - 90;
            }

            Animation rotate =
                    new RotateAnimation(rotationStart, rotation, Animation.RELATIVE_TO_SELF, 0.5F,
                                        Animation.RELATIVE_TO_SELF, 0.5F);
            rotate.setDuration(100);
            rotate.setInterpolator(new LinearInterpolator());
            // fillAfter keeps the view at the end angle after the 100 ms animation. Without it the
            // image would snap back to its unrotated look.
            rotate.setFillAfter(true);
            previewView.startAnimation(rotate);
            return true;
        } else if (android.R.id.home == item.getItemId()) {
            // Saving here sets the result before super handles the up action.
            saveEditedPhoto();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, so the rotate item is shown only when editMode is
        // WRITE.
        if (editMode == EditMode.WRITE) {
            menu.findItem(R.id.menu_item_rotate).setVisible(true);
        } else {
            menu.findItem(R.id.menu_item_rotate).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void loadUrl(String url) {
        // The url field is kept because saveEditedPhoto parses it again on exit.
        this.url = url;
        Util.showUpButton(this, true);
        previewView = (ImageView) findViewById(R.id.preview_iv);

        isPhotoInput = getIntent().getBooleanExtra("is_photo_input_field", false);

        try {
            String path = new URL(this.url).getPath();
            File imagePath = new File(path);
            // EXIF is read from the URL's path as a local file, so the URL must point at a file on
            // the device for a non-zero angle.
            ExifInterface exifInterface = new ExifInterface(imagePath.getAbsolutePath());
            exifRotation = exifToDegrees(exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                                  ExifInterface.ORIENTATION_UNDEFINED));
        } catch (MalformedURLException e) {
            Log.e("ImagePreviewActivity", e.getMessage());
        } catch (IOException e) {
            Log.e("ImagePreviewActivity", e.getMessage());
        }

        // Decoding the extra here, after EXIF, means the menu and save checks see the mode only
        // once loadUrl has run.
        editMode = Gson.getInstance().fromJson(getIntent().getExtras().getString("edit_mode"), EditMode.class);
        String title = getString(R.string.photo_preview);
        if (editMode == EditMode.WRITE) {
            title = getString(R.string.edit_photo);
        }
        getSupportActionBar().setTitle(title);
        ImageUtil.loadImage(this, this.url, previewView, new ImageUtil.Callback() {
            @Override
            public void onSuccess() {
                // Applies the current user rotation once the image is in place. On first load that
                // value is 0.
                previewView.setRotation(rotation);
                progressBar.setVisibility(View.GONE);
                loadContentFromParent();
            }

            @Override
            public void onFailure() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
