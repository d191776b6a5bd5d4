package app.featureflags;

import android.content.Context;

import java.util.Set;

import app.util.fn.Preconditions;
import entrypoint.EntryPoints2;

public final class FragmentContextFixFlag {

    /**
     * Returns the bound flag value, or true when no value is bound.
     */
    public static boolean isFragmentContextFixDisabled(Context context) {
        final Set<Boolean> booleanSet = EntryPoints2.get(context, BooleanFlag.class).getFlagValues();
        Preconditions.checkState(booleanSet.size() <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.");

        // An empty set yields true, so the fix counts as disabled unless the single bound value is
        // false.
        final boolean isDisabled = booleanSet.isEmpty() || booleanSet.iterator().next();

        return isDisabled;
    }

    public interface BooleanFlag {

        /**
         * Returns the bound values of the flag.
         */
        Set<Boolean> getFlagValues();
    }
}
