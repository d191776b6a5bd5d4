package textstyle;

/**
 * A span and the character range of a text it applies to.
 */
public class StyleSpanRange {

    private final Object span;
    private final int start;
    private final int end;

    public StyleSpanRange(Object span, int start, int end) {
        this.span = span;
        this.start = start;
        this.end = end;
    }

    public Object getSpan() {
        return span;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
