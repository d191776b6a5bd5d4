/*
 * Holds three public int constants for other code to reference by name.
 */
package ui.resources;

public final class StringResourceIds {
    public static final int FIRST_RESOURCE_ID = 2131886467;
    public static final int SECOND_RESOURCE_ID = 2131886468;
    public static final int THIRD_RESOURCE_ID = 2131887827;
}
