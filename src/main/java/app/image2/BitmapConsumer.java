/*
 * Receives bitmaps one at a time through process until stop halts it.
 */
package app.image2;

import android.graphics.Bitmap;

public interface BitmapConsumer {

    void process(Bitmap bitmap);

    void stop();
}
