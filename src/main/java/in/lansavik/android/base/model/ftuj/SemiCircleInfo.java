/*
 * Mutable settings for drawing a semicircle: foreground and background colours, a sweep angle, a
 * next-bucket threshold, a title and a description. Each int field starts at zero and each string
 * at null.
 */
package in.lansavik.android.base.model.ftuj;

public class SemiCircleInfo {

  private int backgroundColor;
  private int color;
  private int nextBucketThreshold;
  /**
   * No setter checks ranges, so any int, including a negative one, is stored as given. The class
   * also does not tie this value to nextBucketThreshold.
   */
  private int sweepAngle;
  private String description;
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
