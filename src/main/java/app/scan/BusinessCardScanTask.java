/*
 * Reads text from a business card image and hands it back as a numbered JSON map. createTask runs
 * the configured recognizer on each image. On success onResult flattens the recognized lines into
 * key0, key1 and so on, stores the JSON through DataController.setScanData and finishes the
 * activity that was passed in; a failure is only reported to analytics. stop() closes the
 * recognizer after the base class stops.
 */
package app.scan;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import com.google.android.gms.tasks.Task;

import app.config.DataController;
import app.image2.VisionProcessorBase;
import text.recognition.RecognizerFactory;
import text.recognition.TextRecognizer;
import text.recognition.TextRecognizerOptions;
import text.recognition.TextResult;
import vision.common.VisionImage;

import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class BusinessCardScanTask extends VisionProcessorBase<TextResult> {
    private final TextRecognizer scanService;
    AppCompatActivity activity;

    public BusinessCardScanTask(Context context, TextRecognizerOptions options, AppCompatActivity webActivity) {
        super(context);
        activity = webActivity;
        scanService = RecognizerFactory.createRecognizer(options);
    }

    @Override
    public void stop() {
        super.stop();
        scanService.close();
    }

    @Override
    protected Task<TextResult> createTask(VisionImage image) {
        return scanService.processImage(image);
    }

    @Override
    protected void onTaskFailure(Exception e) {
        Properties analyticsProperties = new Properties();
        // The exception is serialised to JSON with the app's Gson wrapper and sent under the
        // BusinessCardScan failure property.
        analyticsProperties.put(InstrumentationManager.BusinessCardScan.failure.toString(), Gson.getInstance().toJson(e));
        InstrumentationManager.trackEvent("Business Card Scan Failure", analyticsProperties);
    }

    @Override
    protected void onResult(TextResult obj) {
        LinkedHashMap<String, String> map = buildFieldMap(obj, activity);
        // A null map from buildFieldMap serialises as the JSON text "null", which is still stored
        // before the activity finishes.
        String returnResponse = new com.google.gson.Gson().toJson(map);
        DataController.setScanData(returnResponse);
        activity.finish();
    }

    public LinkedHashMap<String, String> buildFieldMap(TextResult results, Context context) {
        // Empty results show a toast (on the main thread: results arrive on a background one) and
        // return null.
        if (Util.isListEmpty(results.getBlocks())) {
            ContextCompat.getMainExecutor(context).execute(() ->
                    Toast.makeText(context, context.getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show());
            return null;
        }

        LinkedHashMap<String, String> yMap = new LinkedHashMap<String, String>();
        LinkedHashMap<String, String> finalMap = new LinkedHashMap<String, String>();

        for (TextResult.TextBlock block : results.getBlocks()) {
            for (TextResult.TextLine line : block.getLines()) {
                // Lines are keyed by their vertical center as a string, so lines with the same
                // center share one entry: the later text replaces the earlier but keeps the
                // earlier's position.
                yMap.put(String.valueOf(line.getBoundingBox().exactCenterY()), line.getText());
            }
        }
        // Values keep insertion order and are not sorted by position: lines "A" at 10.0, "B" at
        // 42.5 and "C" at 10.0 give {key0: C, key1: B}.
        List<String> valueList = new ArrayList<String>(yMap.values());

        int count = 0;
        for (int i = 0; i < valueList.size(); i++) {
            finalMap.put("key" + count, valueList.get(i));
            count++;
        }

        return finalMap;
    }

}
