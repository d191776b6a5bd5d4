package in.lansavik.android.base.cardreader.textRecognition;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.getvymo.android.R;

import java.io.File;
import java.io.IOException;

import app.image2.OrientedBitmapLoader;
import app.scan.BusinessCardScanTask;
import in.lansavik.android.base.photo.ImageUtil;

/**
 * Takes a photo of a business card with the camera app and reads its text. BusinessCardScanTask
 * stores the lines as the pending scan data and closes this screen; the form picks them up on
 * resume.
 */
public class StillImageActivity extends AppCompatActivity {

    private static final String TAG = "StillImageActivity";

    private Uri photoUri;
    private BusinessCardScanTask scanTask;

    private final ActivityResultLauncher<Uri> takePicture = registerForActivityResult(
            new ActivityResultContracts.TakePicture(), this::onPictureTaken);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
        if (savedInstanceState != null && savedInstanceState.getString("photo_uri") != null) {
            photoUri = Uri.parse(savedInstanceState.getString("photo_uri"));
            return;
        }
        File photoFile = new File(ImageUtil.getPhotosDir(this), "card_" + System.currentTimeMillis() + ".jpg");
        photoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);
        takePicture.launch(photoUri);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoUri != null) outState.putString("photo_uri", photoUri.toString());
    }

    private void onPictureTaken(Boolean taken) {
        if (!Boolean.TRUE.equals(taken)) {
            finish();
            return;
        }
        try {
            Bitmap bitmap = OrientedBitmapLoader.loadOriented(getContentResolver(), photoUri);
            if (bitmap == null) {
                throw new IOException("photo could not be decoded");
            }
            // No options: the recognizer runs on its default background executor.
            scanTask = new BusinessCardScanTask(this, null, this);
            scanTask.process(bitmap);
        } catch (IOException e) {
            Log.e(TAG, "reading the card photo failed", e);
            Toast.makeText(this, getString(R.string.unable_to_display_scan), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanTask != null) scanTask.stop();
    }
}
