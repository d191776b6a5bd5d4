package recognizers;

import android.graphics.Point;
import android.util.SparseArray;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.Text;
import com.google.android.gms.vision.text.TextBlock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import app.tasks.TaskExecutors;
import in.lansavik.android.base.application.VymoApplication;
import text.recognition.TextRecognizer;
import text.recognition.TextRecognizerOptions;
import text.recognition.TextResult;
import vision.common.VisionImage;

/**
 * Reads text from bitmaps with the on-device recognizer of Play services' vision library, on the
 * options' executor (a background thread when they name none).
 */
public class VisionTextRecognizer implements TextRecognizer {

    private final com.google.android.gms.vision.text.TextRecognizer recognizer;
    private final Executor executor;

    public VisionTextRecognizer(TextRecognizerOptions options) {
        recognizer = new com.google.android.gms.vision.text.TextRecognizer.Builder(VymoApplication.getAppContext())
                .build();
        executor = options != null && options.getExecutor() != null ? options.getExecutor()
                : TaskExecutors.BACKGROUND_EXECUTOR;
    }

    @Override
    public Task<TextResult> processImage(@RecentlyNonNull VisionImage visionImage) {
        return Tasks.call(executor, () -> {
            if (!recognizer.isOperational()) {
                throw new IllegalStateException("Text recognizer is not available on this device");
            }
            Frame frame = new Frame.Builder()
                    .setBitmap(visionImage.getBitmap())
                    .setRotation((visionImage.getRotation() / 90) % 4)
                    .build();
            SparseArray<TextBlock> detected = recognizer.detect(frame);
            List<TextResult.TextBlock> blocks = new ArrayList<>();
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < detected.size(); i++) {
                TextBlock block = detected.valueAt(i);
                List<TextResult.TextLine> lines = new ArrayList<>();
                for (Text line : block.getComponents()) {
                    List<TextResult.TextElement> elements = new ArrayList<>();
                    for (Text element : line.getComponents()) {
                        elements.add(new TextResult.TextElement(element.getValue(), element.getBoundingBox(),
                                corners(element), language(block)));
                    }
                    lines.add(new TextResult.TextLine(line.getValue(), line.getBoundingBox(), corners(line),
                            language(block), elements));
                }
                blocks.add(new TextResult.TextBlock(block.getValue(), block.getBoundingBox(), corners(block),
                        language(block), lines));
                if (text.length() > 0) text.append('\n');
                text.append(block.getValue());
            }
            return new TextResult(text.toString(), blocks);
        });
    }

    private static List<Point> corners(Text text) {
        Point[] points = text.getCornerPoints();
        return points != null ? Arrays.asList(points) : new ArrayList<>();
    }

    private static String language(TextBlock block) {
        return block.getLanguage() != null ? block.getLanguage() : "";
    }

    @Override
    public void close() {
        recognizer.release();
    }
}
