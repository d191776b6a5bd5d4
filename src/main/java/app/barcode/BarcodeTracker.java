package app.barcode;

import android.content.Context;

import com.google.android.gms.vision.barcode.Barcode;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;

import in.lansavik.android.base.cardreader.camera.GraphicOverlay;

/**
 * Tracker used for reading a barcode.  This is used to receive newly detected items, add a
 * graphical representation to an overlay, update the graphics as the item changes, remove the
 * graphics when the item goes away, and pass new barcodes to the hosting activity.
 */
public class BarcodeTracker extends Tracker<Barcode> {
    private GraphicOverlay<BarcodeGraphic> overlay;
    private BarcodeGraphic graphic;

    private OnBarcodeListener listener;

    public interface OnBarcodeListener {
        void onBarcodeDetected(Barcode barcode);
    }

    BarcodeTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic, Context context) {
        this.overlay = overlay;
        this.graphic = graphic;
        // The context must implement OnBarcodeListener, otherwise construction throws a
        // RuntimeException. The factory passes its context on each create, so a non-implementing
        // host fails on the first detected barcode.
        if (context instanceof OnBarcodeListener) {
            this.listener = (OnBarcodeListener) context;
        } else {
            throw new RuntimeException("Hosting activity must implement QRcodeUpdateListener");
        }
    }

    /**
     * Adds the graphic to the overlay and updates it with the latest barcode.
     */
    @Override
    public void onUpdate(Detector.Detections<Barcode> detectResults, Barcode item) {
        // The graphic is added on every update, so one removed in onMissing reappears once the
        // item is seen again.
        overlay.add(graphic);
        graphic.updateBarcode(item);
    }

    /**
     * Records the id of a new item and passes its barcode to the hosting activity.
     */
    @Override
    public void onNewItem(int newId, Barcode item) {
        graphic.setTrackingId(newId);
        // The host is told only when an item is first tracked, not on each later update.
        listener.onBarcodeDetected(item);
    }

    /**
     * Called when the item is assumed to be gone for good. Remove the graphic annotation from
     * the overlay.
     */
    @Override
    public void onDone() {
        overlay.remove(graphic);
    }

    /**
     * Hide the graphic when the corresponding object was not detected.  This can happen for
     * intermediate frames temporarily, for example if the object was momentarily blocked from
     * view.
     */
    @Override
    public void onMissing(Detector.Detections<Barcode> detectResults) {
        // This removes the graphic rather than hiding it. onUpdate adds it back.
        overlay.remove(graphic);
    }
}
