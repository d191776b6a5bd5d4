/*
 * Holds one named int constant in a final class for static reference.
 */
package app.res.ids;

public final class LayoutRes {
    public static final int lwChatRowLayout = 2131493652;
}
