package app.intent;

import android.content.Intent;
import android.os.Bundle;

/**
 * An IntentExtractor that takes nothing from the intent: extract gives an empty Bundle, which a
 * RoutedIntent can add without changing its extras.
 */
public interface BaseIntentExtractor extends IntentExtractor {
    @Override
    default Bundle extract(Intent intent) {
        return new Bundle();
    }
}
