// Stand-in for ML Kit text recognition's internal result parcel: the full recognised text and its blocks.
package com.google.android.gms.internal.mlkit_vision_text_common;

import java.util.List;

public class TextParcel {
    private final String text;
    private final List<TextBlockParcel> textBlocks;

    public TextParcel(String text, List<TextBlockParcel> textBlocks) {
        this.text = text;
        this.textBlocks = textBlocks;
    }

    public String getText() {
        return text;
    }

    public List<TextBlockParcel> getTextBlocks() {
        return textBlocks;
    }
}
