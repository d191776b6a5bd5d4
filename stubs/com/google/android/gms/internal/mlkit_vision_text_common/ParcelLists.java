// Stand-in for ML Kit text recognition's internal list helper: converts each parcel of a list.
package com.google.android.gms.internal.mlkit_vision_text_common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class ParcelLists {
    private ParcelLists() {
    }

    /** A new list holding the conversion of each item, in order; null gives an empty list. */
    public static <S, T> List<T> map(List<S> source, Function<S, T> convert) {
        List<T> result = new ArrayList<>();
        if (source != null) {
            for (S item : source) {
                result.add(convert.apply(item));
            }
        }
        return result;
    }
}
