/*
 * Builds a TextRecognizer by looking up the RecognizerRegistry component in the ClientConfig
 * singleton and asking it for a recognizer that matches the given options.
 */
package text.recognition;

import androidx.annotation.RecentlyNonNull;

import components.ClientConfig;

import recognizers.RecognizerRegistry;

public class RecognizerFactory {

    public static TextRecognizer createRecognizer(@RecentlyNonNull TextRecognizerOptions textRecognizerOptions) {
        return ClientConfig.getInstance().get(RecognizerRegistry.class).getRecognizer(textRecognizerOptions);
    }
}
