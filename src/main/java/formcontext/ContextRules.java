package formcontext;

import in.lansavik.android.core.models.inputfields.InputFieldType;

/**
 * Which fields take part in the form's context rules.
 */
public class ContextRules {

    private ContextRules() {
    }

    /**
     * A field with context filters reads its options or visibility from the context, so a change
     * to it calls for the rules to be built again.
     */
    public static boolean isContextDependent(InputFieldType inputFieldType) {
        return inputFieldType != null && inputFieldType.getContextFilters() != null
                && !inputFieldType.getContextFilters().isEmpty();
    }
}
