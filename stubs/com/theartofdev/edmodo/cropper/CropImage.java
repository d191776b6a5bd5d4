// Stand-in for android-image-cropper's CropImage: reads the cropped image's Uri out of a crop result Intent.
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    /** Extra of a crop result Intent that holds the cropped image's Uri. */
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    /** The result carried by a crop Intent, or null when there is no Intent. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT);
        return new ActivityResult(uri != null ? uri : data.getData());
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
