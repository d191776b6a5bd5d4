// Stand-in for ML Kit text recognition's internal block parcel: one recognised block and its lines.
package com.google.android.gms.internal.mlkit_vision_text_common;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public class TextBlockParcel extends TextElementParcel {
    private final List<TextLineParcel> lines;

    public TextBlockParcel(String text, Rect boundingBox, List<Point> cornerPoints, String language,
                           List<TextLineParcel> lines) {
        super(text, boundingBox, cornerPoints, language);
        this.lines = lines;
    }

    public List<TextLineParcel> getLines() {
        return lines;
    }
}
