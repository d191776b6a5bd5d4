// Stand-in for ML Kit text recognition's internal line parcel: one recognised line and its elements.
package com.google.android.gms.internal.mlkit_vision_text_common;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public class TextLineParcel extends TextElementParcel {
    private final List<TextElementParcel> elements;

    public TextLineParcel(String text, Rect boundingBox, List<Point> cornerPoints, String language,
                          List<TextElementParcel> elements) {
        super(text, boundingBox, cornerPoints, language);
        this.elements = elements;
    }

    public List<TextElementParcel> getElements() {
        return elements;
    }
}
