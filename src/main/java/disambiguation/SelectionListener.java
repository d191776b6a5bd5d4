/*
 * Receives the newly chosen event, or null when the choice is cleared.
 */
package disambiguation;

import in.lansavik.android.core.models.detect.DetectEvent;

public interface SelectionListener {
    void onSelectionChanged(DetectEvent event);
}
