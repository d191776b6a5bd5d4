package app.barcode;

import android.content.Context;

import com.google.android.gms.vision.barcode.Barcode;

import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.MultiProcessor;

import in.lansavik.android.base.cardreader.camera.GraphicOverlay;

/**
 * Factory for creating a tracker and associated graphic to be associated with a new item.  The
 * multi-processor uses this factory to create barcode trackers as needed -- one for each
 * barcode.
 */
public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    private GraphicOverlay<BarcodeGraphic> overlay;
    private Context context;

    public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> overlay, Context context) {
        this.overlay = overlay;
        this.context = context;
    }

    /**
     * Each barcode gets a new graphic, so it takes the next color in the static rotation and its
     * own overlay entry. The context must implement OnBarcodeListener or this throws.
     */
    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        BarcodeGraphic graphic = new BarcodeGraphic(overlay);
        return new BarcodeTracker(overlay, graphic, context);
    }
}
