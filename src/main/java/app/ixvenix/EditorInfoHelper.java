/*
 * Fills an EditorInfo with the text around the selection so an input method can read it. On API 30
 * and later, Api30Impl calls the platform setter directly. On older versions the selection is
 * shifted by the given offset and checked against the text. The text is then dropped for password
 * inputs, trimmed to 2048 chars when longer, and stored in the extras bundle under compat keys.
 * Content MIME types are assigned straight to the field.
 */
package app.ixvenix;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import androidx.core.util.Preconditions;

@SuppressLint("PrivateConstructorForUtilityClass")
public final class EditorInfoHelper {
    private static final String[] EMPTY_MIME_TYPES;
    
    static {
        EMPTY_MIME_TYPES = new String[0];
    }
    
    /**
     * A mode of 1 tests for a high surrogate, 0 tests for a low surrogate, and any other mode
     * returns false.
     */
    private static boolean isSurrogateAt(final CharSequence charSequence, final int n, final int n2) {
        switch (n2) {
            default: {
                return false;
            }
            case 1: {
                return Character.isHighSurrogate(charSequence.charAt(n));
            }
            case 0: {
                return Character.isLowSurrogate(charSequence.charAt(n));
            }
        }
    }
    
    // Text and number password variations, whose content must not be exposed
    private static boolean isPasswordVariation(final int n) {
        // The mask keeps only the class and variation bits, so other flags in inputType do not
        // affect the check.
        final int n2 = n & 0xFFF;
        return n2 == 129 || n2 == 225 || n2 == 18;
    }
    
    public static void setContentMimeTypes(final EditorInfo editorInfo, final String[] contentMimeTypes) {
        editorInfo.contentMimeTypes = contentMimeTypes;
    }
    
    public static void setInitialSurroundingSubText(final EditorInfo editorInfo, final CharSequence charSequence, final int n) {
        Preconditions.checkNotNull(charSequence);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Api30Impl.setSurroundingSubText(editorInfo, charSequence, n);
            return;
        }
        // The selection may be reversed, so n2 is the smaller bound and n3 the larger, both
        // relative to the sub text. For example, start 10, end 5 and offset 3 give n2 = 2 and n3 =
        // 7.
        final int initialSelStart = editorInfo.initialSelStart;
        final int initialSelEnd = editorInfo.initialSelEnd;
        int n2;
        if (initialSelStart > initialSelEnd) {
            n2 = initialSelEnd - n;
        }
        else {
            n2 = initialSelStart - n;
        }
        int n3;
        if (initialSelStart > initialSelEnd) {
            n3 = initialSelStart - n;
        }
        else {
            n3 = initialSelEnd - n;
        }
        final int length = charSequence.length();
        // A negative offset, a selection before the sub text, or a selection past its end clears
        // the stored text to null with head and end set to 0.
        if (n < 0 || n2 < 0 || n3 > length) {
            putSurroundingText(editorInfo, null, 0, 0);
            return;
        }
        if (isPasswordVariation(editorInfo.inputType)) {
            putSurroundingText(editorInfo, null, 0, 0);
            return;
        }
        // Text of up to 2048 chars is stored whole.
        if (length <= 2048) {
            putSurroundingText(editorInfo, charSequence, n2, n3);
            return;
        }
        trimSurroundingText(editorInfo, charSequence, n2, n3);
    }
    
    public static void setInitialSurroundingText(EditorInfo editorInfo, final CharSequence charSequence) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Below API 30 this delegates to the sub-text method with an offset of 0.
            Api30Impl.setSurroundingSubText(editorInfo, charSequence, 0);
            return;
        }
        setInitialSurroundingSubText(editorInfo, charSequence, 0);
    }
    
    private static void putSurroundingText(final EditorInfo editorInfo, final CharSequence charSequence, final int n, final int n2) {
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        SpannableStringBuilder charSequence2 = null;
        if (charSequence != null) {
            // The copy means later edits to the caller's text do not change the stored value.
            charSequence2 = new SpannableStringBuilder(charSequence);
        }
        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", charSequence2);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", n);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", n2);
    }
    
    // Cuts the text down to at most 2048 chars around the selection, without splitting surrogate pairs
    private static void trimSurroundingText(final EditorInfo editorInfo, final CharSequence charSequence, final int n, final int n2) {
        int n3;
        // A selection longer than 1024 chars is left out (n3 = 0), and only the text before and
        // after it is kept.
        if (n2 - n > 1024) {
            n3 = 0;
        }
        else {
            n3 = n2 - n;
        }
        final int n4 = 2048 - n3;
        final int length = charSequence.length();
        // The trailing share is capped by the text after the selection and by the room left once
        // the selection and the leading share are counted, with the leading share limited to 80%
        // of the budget. For example, length 5000, n 2000 and n2 2010 give n3 10, a leading share
        // of 1630 and a trailing share of 408, which fills exactly 2048.
        final int min = Math.min(length - n2, 2048 - n3 - Math.min(n, (int)(0.8 * n4)));
        final int min2 = Math.min(n, 2048 - n3 - min);
        int n5 = n - min2;
        int n6 = min2;
        // A low surrogate at the cut point means its high half was cut off, so the start moves one
        // char later.
        if (isSurrogateAt(charSequence, n5, 0)) {
            ++n5;
            n6 = min2 - 1;
        }
        int n7 = min;
        // A high surrogate as the last kept char would lose its partner, so it is dropped.
        if (isSurrogateAt(charSequence, n2 + min - 1, 1)) {
            n7 = min - 1;
        }
        final int n8 = n6 + n3 + n7;
        CharSequence concat;
        // When the selection was left out, the before and after parts are joined; otherwise one
        // continuous slice is taken.
        if (n3 != n2 - n) {
            concat = TextUtils.concat(charSequence.subSequence(n5, n5 + n6), charSequence.subSequence(n2, n2 + n7));
        }
        else {
            concat = charSequence.subSequence(n5, n5 + n8);
        }
        // The stored head is the number of leading chars kept, and the end adds the kept selection
        // length, which is 0 when the selection was left out.
        final int n9 = 0 + n6;
        putSurroundingText(editorInfo, concat, n9, n3 + n9);
    }
    
    /**
     * Keeping the API 30 call in its own class means it is reached only behind the version checks.
     */
    private static class Api30Impl
    {
        static void setSurroundingSubText(final EditorInfo editorInfo, final CharSequence charSequence, final int n) {
            editorInfo.setInitialSurroundingSubText(charSequence, n);
        }
    }
}
