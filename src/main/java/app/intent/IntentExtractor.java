/*
 * Declares one operation that takes an Intent and returns a Bundle from it.
 */
package app.intent;

import android.content.Intent;
import android.os.Bundle;

public interface IntentExtractor {
    Bundle extract(Intent intent);
}
