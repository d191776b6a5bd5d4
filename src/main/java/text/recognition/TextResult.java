/*
 * Holds recognized text as a tree in which a TextResult owns TextBlocks, each TextBlock owns
 * TextLines, and each TextLine owns TextElements. Each level can be built from the matching
 * parcel, where ParcelLists.map converts the child parcels with the child's parcel constructor, or
 * built directly from values. TextBase carries what all levels share: text, bounding box, corner
 * points and language.
 */
package text.recognition;

import android.graphics.Point;
import android.graphics.Rect;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.mlkit_vision_text_common.ParcelLists;
import com.google.android.gms.internal.mlkit_vision_text_common.TextBlockParcel;
import com.google.android.gms.internal.mlkit_vision_text_common.TextElementParcel;
import com.google.android.gms.internal.mlkit_vision_text_common.TextLineParcel;
import com.google.android.gms.internal.mlkit_vision_text_common.TextParcel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TextResult {

    /**
     * Always a private ArrayList copy, so later changes to a list passed in do not reach it.
     */
    private final List<TextBlock> blocks;

    private final String text;

    /**
     * Copies the parcel's full text and builds a TextBlock from each block parcel, and each
     * TextBlock builds its own lines and elements.
     */
    public TextResult(TextParcel source) {
        this.blocks = new ArrayList<>();
        String recognizedText = source.getText();
        this.text = recognizedText;
        blocks.addAll(ParcelLists.map(source.getTextBlocks(), TextBlock::new));
    }

    public List<TextBlock> getBlocks() {
        // Read-only view of the internal list: callers cannot add or remove blocks, though the
        // block objects themselves are shared.
        return Collections.unmodifiableList(this.blocks);
    }

    /**
     * Copies the given blocks into a new list and stores the text as given, without a null check.
     */
    public TextResult(@RecentlyNonNull String text, @RecentlyNonNull List<TextBlock> blocks) {
        this.blocks = new ArrayList<>();
        this.blocks.addAll(blocks);
        this.text = text;
    }

    static class TextBase {

        private final Point[] corners;
        private final String language;

        private final String text;
        private final Rect boundingBox;

        TextBase(String text, Rect boundingBox, List<Point> cornerPoints, String language) {
            this.text = text;
            this.boundingBox = boundingBox;
            // Corner points are copied into an array, so later edits to the source list are not
            // seen; a null list throws here.
            this.corners = cornerPoints.toArray(new Point[0]);
            this.language = language;
        }

        public Rect getBoundingBox() {
            return boundingBox;
        }

        public String getLanguage() {
            return this.language;
        }

        /**
         * Null text becomes the empty string, so getText on blocks and lines never returns null.
         */
        protected final String getTextOrEmpty() {
            return this.text == null ? "" : this.text;
        }
    }

    public static class TextBlock extends TextBase {

        private final List<TextLine> lines;

        TextBlock(TextBlockParcel source) {
            super(source.getText(), source.getBoundingBox(), source.getCornerPoints(), source.getLanguage());
            lines = ParcelLists.map(source.getLines(), TextLine::new);
        }

        /**
         * Returns the stored list itself, not a copy; with the value constructor this is the
         * caller's own list, so changes on either side are shared.
         */
        public synchronized List<TextLine> getLines() {
            return this.lines;
        }

        public String getText() {
            return getTextOrEmpty();
        }

        public TextBlock(@RecentlyNonNull String text, @RecentlyNonNull Rect boundingBox, @RecentlyNonNull List<Point> cornerPoints, @RecentlyNonNull String language, @RecentlyNonNull List<TextLine> lines) {
            super(text, boundingBox, cornerPoints, language);
            // The lines list is kept by reference, unlike the block list in TextResult.
            this.lines = lines;
        }
    }

    public static class TextElement extends TextBase {
        TextElement(TextElementParcel source) {
            super(source.getText(), source.getBoundingBox(), source.getCornerPoints(), source.getLanguage());
        }

        public TextElement(@RecentlyNonNull String text, @RecentlyNonNull Rect boundingBox, @RecentlyNonNull List<Point> cornerPoints, @RecentlyNonNull String language) {
            super(text, boundingBox, cornerPoints, language);
        }
    }

    public static class TextLine extends TextBase {

        private final List<TextElement> elements;

        TextLine(TextLineParcel source) {
            super(source.getText(), source.getBoundingBox(), source.getCornerPoints(), source.getLanguage());
            elements = ParcelLists.map(source.getElements(), TextElement::new);
        }

        public String getText() {
            return getTextOrEmpty();
        }

        public TextLine(@RecentlyNonNull String text, @RecentlyNonNull Rect boundingBox, @RecentlyNonNull List<Point> cornerPoints, @RecentlyNonNull String language, @RecentlyNonNull List<TextElement> elements) {
            super(text, boundingBox, cornerPoints, language);
            // Elements are kept by reference, as passed.
            this.elements = elements;
        }
    }
}
