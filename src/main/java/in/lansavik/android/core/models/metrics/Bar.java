/*
 * One bar made of a list of BarItem entries, exposed read-only with no setter.
 */
package in.lansavik.android.core.models.metrics;

import java.util.List;

public class Bar {
    private List<BarItem> barItems;

    public List<BarItem> getBarItems() {
        return barItems;
    }
}
