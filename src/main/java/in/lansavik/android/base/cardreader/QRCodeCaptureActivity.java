package in.lansavik.android.base.cardreader;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.getvymo.android.R;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedHashMap;

import app.barcode.BarcodeGraphic;
import app.barcode.BarcodeTracker;
import app.barcode.BarcodeTrackerFactory;
import app.config.DataController;
import in.lansavik.android.base.cardreader.camera.GraphicOverlay;

/**
 * Reads an ID card's QR code with the camera. The code's fields become the pending scan data
 * (the same key/value JSON the business card scan leaves), and the raw value is returned as
 * "barcode".
 */
public class QRCodeCaptureActivity extends AppCompatActivity implements BarcodeTracker.OnBarcodeListener {

    public static final int REQUEST_CODE = 60480;
    private static final String TAG = "QRCodeCaptureActivity";

    private SurfaceView preview;
    private CameraSource cameraSource;
    private boolean surfaceReady;
    private boolean done;

    private final ActivityResultLauncher<String> cameraPermission = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), granted -> {
                if (Boolean.TRUE.equals(granted)) {
                    startCamera();
                } else {
                    finish();
                }
            });

    public static void launchForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, QRCodeCaptureActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        preview = new SurfaceView(this);
        GraphicOverlay<BarcodeGraphic> overlay = new GraphicOverlay<>(this, null);
        root.addView(preview);
        root.addView(overlay);
        setContentView(root);

        BarcodeDetector detector = new BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.QR_CODE).build();
        detector.setProcessor(new MultiProcessor.Builder<>(new BarcodeTrackerFactory(overlay, this)).build());
        if (!detector.isOperational()) {
            Toast.makeText(this, getString(R.string.general_error_message), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cameraSource = new CameraSource.Builder(this, detector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setAutoFocusEnabled(true)
                .setRequestedFps(15.0f)
                .build();
        preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceReady = true;
                if (ContextCompat.checkSelfPermission(QRCodeCaptureActivity.this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    startCamera();
                } else {
                    cameraPermission.launch(Manifest.permission.CAMERA);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceReady = false;
                if (cameraSource != null) cameraSource.stop();
            }
        });
    }

    @SuppressWarnings("MissingPermission")
    private void startCamera() {
        if (cameraSource == null || !surfaceReady) return;
        try {
            cameraSource.start(preview.getHolder());
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "camera could not start", e);
            finish();
        }
    }

    /**
     * Runs on the detector's thread; the first code read ends the screen.
     */
    @Override
    public void onBarcodeDetected(Barcode barcode) {
        if (done || barcode == null || barcode.rawValue == null) return;
        done = true;
        DataController.setScanData(new com.google.gson.Gson().toJson(readFields(barcode.rawValue)));
        setResult(RESULT_OK, new Intent().putExtra("barcode", barcode.rawValue));
        runOnUiThread(this::finish);
    }

    /**
     * The card's QR code holds one XML element whose attributes are its fields; any other content
     * is kept whole under "key0".
     */
    private static LinkedHashMap<String, String> readFields(String rawValue) {
        LinkedHashMap<String, String> fields = new LinkedHashMap<>();
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(rawValue));
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        fields.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                }
            }
        } catch (Exception e) {
            fields.clear();
        }
        if (fields.isEmpty()) fields.put("key0", rawValue);
        return fields;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraSource != null) cameraSource.release();
    }
}
