/*
 * Mutable holder of two int colors, an int sweep angle, an int next-bucket threshold, a title and
 * a description. Getters return each field as stored, and setters overwrite it with no range
 * checks. Every int reads 0 and every string null until its setter is called, so callers must set
 * each value they rely on.
 */
package in.lansavik.android.core.models.ftuj;

public class SemiCircleInfo {
    /**
     * Colors are kept as plain ints with no validation of their format.
     */
    private int backgroundColor;
    private int color;
    private String description;
    private int nextBucketThreshold;
    /**
     * An int, so a caller with a fractional angle must round or truncate it before calling
     * setSweepAngle.
     */
    private int sweepAngle;
    private String title;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getColor() {
        return color;
    }

    public String getDescription() {
        return description;
    }

    public int getNextBucketThreshold() {
        return nextBucketThreshold;
    }

    public int getSweepAngle() {
        return sweepAngle;
    }

    public String getTitle() {
        return title;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNextBucketThreshold(int nextBucketThreshold) {
        this.nextBucketThreshold = nextBucketThreshold;
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
