/*
 * Uploads photos waiting in the pending directory, with one intent per file. queuePendingUploads
 * lists that directory and starts this service once for each file name. onHandleIntent resolves
 * the name against the same directory, uploads the file with PhotoClient and broadcasts "ok" or
 * "error". IntentService handles the queued intents one at a time on its worker thread.
 */
package in.lansavik.android.base.photo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import in.lansavik.android.base.util.Util;

import java.io.File;

/**
 * Service to upload pending photos.
 *
 * @see PhotoClient
 */
public class PhotoUploadService extends IntentService {
    private final static String TAG = "PhotoUploadService";

    public PhotoUploadService() {
        super(TAG);
    }

    public static void queuePendingUploads(Context context) {
        File photoDir = ImageLoader.getPendingDir(context);
        // list() returns null when the directory cannot be read or is not a directory. That case
        // and an empty directory both reach the log below.
        String[] filenames = photoDir.list();
        if (filenames != null && filenames.length > 0) {
            for (String filename : filenames) {
                Intent intent = new Intent(context, PhotoUploadService.class);
                intent.putExtra("filename", filename);
                context.startService(intent);
            }
        } else {
            Log.e(TAG, "No pending photos to upload");
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !intent.hasExtra("filename")) {
            Log.e(TAG, "No filename");
            return;
        }
        // Only a bare name travels in the intent, so the file must still be in the pending
        // directory when its intent is handled.
        File photo =
                new File(ImageLoader.getPendingDir(this), intent.getStringExtra("filename"));
        if (!photo.exists()) {
            Log.e(TAG, "File " + photo.getAbsolutePath() + " doesn't exist");
            return;
        }
        // The action embeds the file name, so a receiver can register for one photo's result. For
        // example, "a.jpg" gives "in.lansavik.android.base.photoa.jpg".
        String action = "in.lansavik.android.base.photo" + photo.getName();
        Intent resultIntent = new Intent(action);
        resultIntent.putExtra("filename", photo.getName());
        if (new PhotoClient(this).upload(photo)) {
            Log.e(TAG, "upload success " + photo.getName());
            if (photo.delete())
                Util.recordNonFatalCrash("deleting photo post upload success");
            resultIntent.putExtra("result", "ok");
            sendBroadcast(resultIntent);
        } else {
            Log.e(TAG, "Unable to upload file " + photo.getName());
            resultIntent.putExtra("result", "error");
            sendBroadcast(resultIntent);
        }
    }
}
