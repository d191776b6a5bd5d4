package recognizers;

import text.recognition.TextRecognizer;
import text.recognition.TextRecognizerOptions;

/**
 * Hands out a text recognizer for a set of options.
 */
public class RecognizerRegistry {

    public TextRecognizer getRecognizer(TextRecognizerOptions options) {
        return new VisionTextRecognizer(options);
    }
}
