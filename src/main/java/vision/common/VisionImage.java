/*
 * Wraps an Android Bitmap and its rotation as an ImageSource, reading width and height from the
 * bitmap once at construction. The only way in is fromBitmap, which records a start time before
 * construction and logs a metrics event. For such images the format is -1, and getImage and
 * getPlanes return null.
 */
package vision.common;

import android.graphics.Bitmap;
import android.media.Image;
import android.os.SystemClock;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import image.ImageSource;

import java.nio.ByteBuffer;

import metrics.ComponentIdentifier;
import metrics.MetricsLogger;

import com.google.android.gms.common.internal.Preconditions;

public class VisionImage implements ImageSource {
  private final int width;
  private final int height;
  private final int format;
  private final int rotation;

  private volatile Bitmap bitmap;
  private volatile ByteBuffer byteBuffer;

  private VisionImage(Bitmap bitmap, int rotation) {
    // A null bitmap throws NullPointerException here, before its size is read.
    this.bitmap = Preconditions.checkNotNull(bitmap);
    this.width = bitmap.getWidth();
    this.height = bitmap.getHeight();

    this.rotation = rotation;
    this.format = -1;
  }

  public static VisionImage fromBitmap(@RecentlyNonNull Bitmap bitmap, int rotation) {
    // Start time is read before construction and passed to the metrics event with the bitmap's
    // size, byte allocation and rotation.
    long start = SystemClock.elapsedRealtime();
    VisionImage image = new VisionImage(bitmap, rotation);
    // The numOfBytes argument is passed as 1, separately from the allocation byte count.
    reportMetrics(-1, 1, start, bitmap.getHeight(),
        bitmap.getWidth(), bitmap.getAllocationByteCount(), rotation);
    return  image;
  }

  private static void reportMetrics(int format, int numOfBytes, long
      startTime, int height, int width, int allocationBytes, int rotation) {
    MetricsLogger.logEvent(ComponentIdentifier.of("vision-common"), format,
        numOfBytes, startTime, height, width, allocationBytes, rotation);
  }

  @RecentlyNullable
  public Bitmap getBitmap() {
    return bitmap;
  }

  @RecentlyNullable
  public ByteBuffer getByteBuffer() {
    return byteBuffer;
  }

  public int getFormat() {
    return format;
  }

  public int getHeight() {
    return height;
  }

  @RecentlyNullable
  public Image getImage() {
    return null;
  }

  @RecentlyNullable
  public Image.Plane[] getPlanes() {
    return null;
  }

  public int getRotation() {
    return rotation;
  }

  public int getWidth() {
    return width;
  }
}
