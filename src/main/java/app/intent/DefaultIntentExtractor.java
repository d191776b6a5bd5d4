/*
 * Implements IntentExtractor by returning the extras Bundle carried by the given Intent.
 */
package app.intent;

import android.content.Intent;
import android.os.Bundle;

public class DefaultIntentExtractor implements IntentExtractor {
    @Override
    public Bundle extract(Intent intent) {
        return intent.getExtras();
    }
}
