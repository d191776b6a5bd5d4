package appentries;

import app.featureflags.FragmentContextFixFlag;

/**
 * Entry points of the application component.
 */
public final class ComponentEntries {
    private ComponentEntries() {
    }

    /** Flags contributed to the application component, read by the fragments on attach. */
    public interface Flag extends FragmentContextFixFlag.BooleanFlag {
    }
}
