package in.lansavik.android.start;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.google.android.gms.internal.vision.zzac;
import com.google.android.gms.internal.vision.zzag;
import com.google.android.gms.internal.vision.zzaj;
import com.google.android.gms.internal.vision.zzw;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Constructor;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's camera and Play services' vision recognisers, under Robolectric (which has no
 * recogniser models and a camera that sees nothing): the test holds a card or a code in front of
 * the camera; the text recogniser reads the card's lines (one recognised line each, boxed one under
 * another, words as its elements), the barcode detector reads the code in each frame, and the
 * camera (Robolectric's), while it shows its preview, delivers a frame from the buffers its user
 * gave it whenever its preview starts or what it sees changes. The library's own classes stay.
 */
public final class VisionServices {

    /** The shadows that AppTestRunner installs for every test. */
    static final Class<?>[] SHADOWS = {ShadowTextRecognizer.class, ShadowBarcodeDetector.class, ShadowDeviceCamera.class};

    private static final int LINE_HEIGHT = 40;

    private static String[] card;
    private static String code;
    private static Camera previewing;

    private VisionServices() {
    }

    /** The test holds a card with these lines (none: a card with no readable text) before the camera. */
    public static void holdCard(String... lines) {
        card = lines;
    }

    /** The test holds a code with this value before the camera; a previewing camera sees it. */
    public static void holdCode(String rawValue) {
        if (Camera.getNumberOfCameras() == 0) {
            // The device's back camera.
            Camera.CameraInfo back = new Camera.CameraInfo();
            back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            ShadowCamera.addCameraInfo(0, back);
        }
        code = rawValue;
        deliverFrame();
    }

    /** The previewing camera hands a frame to its callback, in one of the buffers it was given. */
    private static void deliverFrame() {
        Camera camera = previewing;
        if (camera == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            List<byte[]> buffers = shadowOf(camera).getAddedCallbackBuffers();
            if (previewing == camera && !buffers.isEmpty()) {
                shadowOf(camera).invokePreviewCallback(buffers.get(buffers.size() - 1));
            }
        });
    }

    /** The card's lines as the recogniser returns them: one block, each line boxed under the one before. */
    private static SparseArray<TextBlock> read(String[] lines) throws ReflectiveOperationException {
        SparseArray<zzac> boxed = new SparseArray<>();
        for (int i = 0; i < lines.length; i++) {
            String[] words = lines[i].split(" ");
            zzaj[] elements = new zzaj[words.length];
            int left = 0;
            for (int w = 0; w < words.length; w++) {
                zzw wordBox = new zzw(left, i * LINE_HEIGHT, 20 * words[w].length(), LINE_HEIGHT, 0f);
                elements[w] = new zzaj(new zzag[0], wordBox, wordBox, words[w], 1f, "en", false);
                left += 20 * (words[w].length() + 1);
            }
            zzw lineBox = new zzw(0, i * LINE_HEIGHT, 20 * lines[i].length(), LINE_HEIGHT, 0f);
            boxed.put(i, new zzac(elements, lineBox, lineBox, lineBox, lines[i], 1f, "en", 0, false, 0, 0));
        }
        SparseArray<TextBlock> blocks = new SparseArray<>();
        if (boxed.size() > 0) {
            Constructor<TextBlock> block = TextBlock.class.getDeclaredConstructor(SparseArray.class);
            block.setAccessible(true);
            blocks.put(0, block.newInstance(boxed));
        }
        return blocks;
    }

    /** The text recogniser is ready and reads the held card. */
    @Implements(value = TextRecognizer.class, isInAndroidSdk = false)
    public static class ShadowTextRecognizer {
        @Implementation
        protected boolean isOperational() {
            return true;
        }

        @Implementation
        protected SparseArray<TextBlock> detect(Frame frame) throws ReflectiveOperationException {
            return read(card != null ? card : new String[0]);
        }
    }

    /** The barcode detector is ready and reads the held code in each frame. */
    @Implements(value = BarcodeDetector.class, isInAndroidSdk = false)
    public static class ShadowBarcodeDetector {
        @Implementation
        protected boolean isOperational() {
            return true;
        }

        @Implementation
        protected SparseArray<Barcode> detect(Frame frame) {
            SparseArray<Barcode> found = new SparseArray<>();
            if (code != null) {
                Barcode barcode = new Barcode();
                barcode.format = Barcode.QR_CODE;
                barcode.rawValue = code;
                barcode.displayValue = code;
                barcode.valueFormat = Barcode.TEXT;
                barcode.cornerPoints = new Point[]{new Point(0, 0), new Point(200, 0), new Point(200, 200), new Point(0, 200)};
                found.put(0, barcode);
            }
            return found;
        }
    }

    /** Robolectric's camera, which also delivers a frame when its preview starts. */
    @Implements(Camera.class)
    public static class ShadowDeviceCamera extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Override
        @Implementation
        protected void startPreview() {
            super.startPreview();
            previewing = camera;
            deliverFrame();
        }

        @Override
        @Implementation
        protected void stopPreview() {
            super.stopPreview();
            previewing = null;
        }

        @Override
        @Implementation
        protected void release() {
            super.release();
            previewing = null;
        }
    }
}
