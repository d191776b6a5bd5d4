/*
 * Decodes an image from a content resolver URI and returns it turned upright according to its EXIF
 * orientation tag. loadOriented decodes the full bitmap, and readExifOrientation opens a second
 * stream just to read the tag. The switch maps the tag to a rotation angle plus horizontal
 * mirroring and vertical flipping, and rotateAndFlip applies all three through one matrix,
 * recycling the decoded bitmap when a new one is produced.
 */
package app.image2;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public class OrientedBitmapLoader {

    public static Bitmap loadOriented(ContentResolver contentResolver, Uri uri) throws IOException {
        Bitmap decodedBitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri);
        // A failed decode returns null before the URI is opened a second time for the tag.
        if (decodedBitmap == null) {
            return null;
        }

        int orientation = readExifOrientation(contentResolver, uri);
        // The cases below override these defaults only in part: -90 survives for ROTATE_270 and
        // TRANSVERSE, and flip=true survives only for FLIP_VERTICAL.
        int degree = -90;
        boolean mirror = false;
        boolean flip = true;
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                degree = 0;
                mirror = true;
                flip = false;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                flip = false;
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                degree = 0;
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                // TRANSPOSE keeps its 90 degrees and falls through to take mirror=true and
                // flip=false; TRANSVERSE gets the same flags with the default -90.
                degree = 90;
                //fall through
            case ExifInterface.ORIENTATION_TRANSVERSE:
                flip = false;
                mirror = true;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                flip = false;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                flip = false;
                break;
            // NORMAL, UNDEFINED and any unlisted value map to no rotation and no mirroring.
            default:
                degree = 0;
                flip = false;
                break;
        }
        return rotateAndFlip(decodedBitmap, degree, mirror, flip);
    }

    private static int readExifOrientation(ContentResolver contentResolver, Uri uri) {
        // Only content: and file: URIs are reopened; any other scheme is reported as an undefined
        // orientation.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && !ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return ExifInterface.ORIENTATION_UNDEFINED;
        }

        try (InputStream stream = contentResolver.openInputStream(uri)) {
            if (stream == null) {
                return ExifInterface.ORIENTATION_UNDEFINED;
            }
            return new ExifInterface(stream).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        } catch (IOException e) {
            // Unreadable image: treat the orientation as undefined
        }

        return ExifInterface.ORIENTATION_UNDEFINED;
    }

    private static Bitmap rotateAndFlip(Bitmap decodedBitmap, int degree, boolean mirror, boolean flip) {
        Matrix matrix = new Matrix();
        // The rotation comes first and the scaling after it, so the mirroring acts on the rotated
        // image: -1 on x mirrors it left to right and -1 on y flips it top to bottom.
        matrix.postRotate(degree);
        matrix.postScale(mirror ? -1.f : 1.f, flip ? -1.f : 1.f);
        Bitmap transformedBitmap = Bitmap.createBitmap(decodedBitmap,
                0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
        // createBitmap can return the same object when nothing changes, so the source is recycled
        // only when a distinct copy exists.
        if (transformedBitmap != decodedBitmap) {
            decodedBitmap.recycle();
        }
        return transformedBitmap;
    }
}
