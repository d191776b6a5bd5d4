package appentries;

import java.util.Set;

/**
 * Entry points of the application component.
 */
public final class ComponentEntries {
    private ComponentEntries() {
    }

    /** Flags contributed to the application component. */
    public interface Flag {
        Set<Boolean> flags();
    }
}
