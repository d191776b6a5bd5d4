// Stand-in for ML Kit text recognition's internal element parcel: one recognised word with its box, corners and language.
package com.google.android.gms.internal.mlkit_vision_text_common;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public class TextElementParcel {
    private final String text;
    private final Rect boundingBox;
    private final List<Point> cornerPoints;
    private final String language;

    public TextElementParcel(String text, Rect boundingBox, List<Point> cornerPoints, String language) {
        this.text = text;
        this.boundingBox = boundingBox;
        this.cornerPoints = cornerPoints;
        this.language = language;
    }

    public String getText() {
        return text;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public List<Point> getCornerPoints() {
        return cornerPoints;
    }

    public String getLanguage() {
        return language;
    }
}
