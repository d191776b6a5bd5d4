/*
 * Holds a single public int constant for other code to reference.
 */
package ui.resources;

public final class ColorResourceIds {
    public static final int SINGLE_RESOURCE_ID = 2131623942;
}
