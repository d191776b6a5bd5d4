/*
 * Groups four named int constants in one final class for static reference.
 */
package app.res.ids;

public final class DimenRes {
    public static final int smallPaddingDimen = 2131231793;
    public static final int chatBubbleMarginDimen = 2131231794;
    public static final int chatTextSizeDimen = 2131231798;
    public static final int chatTimeSizeDimen = 2131231799;
}
