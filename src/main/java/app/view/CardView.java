/*
 * Declares what a card supplies: header, content and footer views, a title, filters, state
 * restore, and an active flag.
 */
package app.view;

import android.os.Bundle;
import android.view.View;

import java.util.Map;
import java.util.Set;

public interface CardView {
    View getHeaderView();
    View getContentView();
    View getFooterView();

    String getTitle();

    void setFilters(Map<String,Set<String>> filters);

    void restoreState(Bundle state);

    boolean isActive();
}
