/*
 * Holds two public int constants for other code to reference by name.
 */
package ui.resources;

public final class LayoutResourceIds {
    public static final int PRIMARY_RESOURCE_ID = 2131493046;
    public static final int SECONDARY_RESOURCE_ID = 2131493047;
}
