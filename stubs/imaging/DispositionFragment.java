// Stand-in for the thermal printer SDK's image encoder: a bitmap as the hexadecimal raster that
// an <img> tag of the printer's text format holds.
package imaging;

import android.graphics.Bitmap;
import android.graphics.Color;

import escpos.EscPosPrinter;

public class DispositionFragment {

    /** One bit per dot (set when dark), rows of whole bytes, the width scaled to the paper. */
    public static String encodeBitmap(EscPosPrinter printer, Bitmap bitmap) {
        int width = Math.min(bitmap.getWidth(), printer.getWidthPx());
        int height = Math.max(1, bitmap.getHeight() * width / Math.max(1, bitmap.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
        int bytesPerRow = (width + 7) / 8;
        StringBuilder hex = new StringBuilder(bytesPerRow * height * 2 + 8);
        hex.append(String.format("%04X%04X", bytesPerRow, height));
        for (int y = 0; y < height; y++) {
            for (int b = 0; b < bytesPerRow; b++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = b * 8 + bit;
                    if (x < width) {
                        int pixel = scaled.getPixel(x, y);
                        int gray = (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3;
                        if (Color.alpha(pixel) > 127 && gray < 128) {
                            value |= 0x80 >> bit;
                        }
                    }
                }
                hex.append(String.format("%02X", value));
            }
        }
        return hex.toString();
    }
}
