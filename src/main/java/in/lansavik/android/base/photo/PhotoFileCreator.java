/*
 * Turns picked images and documents into local files described by MultimediaItem objects, uploads
 * request bodies to a storage bucket, and builds signed download URLs. Images go through a
 * two-pass BitmapFactory decode: first the bounds, then a decode sampled by calculateSampleSize.
 * They are then turned upright from their EXIF orientation and compressed at quality 50 into the
 * media directory on a coroutine. Documents are copied byte for byte instead. uploadToS3 moves an
 * item's status in its MultimediaGroup from IN_PROGRESS to SUCCESS or FAILED, with up to three
 * retries. ImagePreviewActivity also uses the static helpers to decode, rotate and save edited
 * photos.
 */
package in.lansavik.android.base.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import kotlin.jvm.functions.Function1;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import api.ApiRequest;
import api.ResponseCallback;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.CoroutineUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.multimedia.ITEM_STATUS;
import in.lansavik.android.core.models.multimedia.MultimediaItem;
import in.lansavik.android.core.models.network.GeneratePreSignedUrl;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.utils.VymoDateFormats;

import app.network.RetrofitClient;

import media.upload.MultimediaGroup;
import media.upload.MultimediaStateRegistry;

import multimedia.MultimediaController;

import kotlin.Unit;

import app.config.DataController;

import callbacks.TaskCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class PhotoFileCreator {

    /**
     * Set at construction from DataController together with folderPath. Neither field is read by
     * the methods shown here.
     */
    private String bucketName;
    private String folderPath;

    /**
     * Used for resources, the content resolver and the media directory by the instance methods,
     * while the static helpers use the application context instead.
     */
    private Context context;

    public PhotoFileCreator(Context context) {
        this.context = context;
        this.bucketName = DataController.getClientName();
        this.folderPath = DataController.getCachedStringGamma();
    }

    /**
     * Only onUrlReady has to be implemented. fetchPresignedUrl calls onStart first and then
     * onUrlReady on both success and failure of the request.
     */
    public interface PhotoLoadCallback {
        default void onStart() {
        }

        void onUrlReady(String url);

        default void onFailure() {
        }
    }

    /**
     * Computes a power-of-two sample size that keeps both halved sides of the image above
     * 960 pixels while reducing the decoded bitmap as much as possible.
     */
    public static int calculateSampleSize(BitmapFactory.Options options) {
        final int photoDisplayWidth = 960;
        int sampleSize = 1;

        // Note that the decoded bitmap may only get 1/2, 1/4, 1/8 of the height/width.
        int initialHeight = options.outHeight;
        int initialWidth = options.outWidth;
        // Worked numbers for 4000x3000: the halves are 2000x1500. At sample 1 both exceed 960, so
        // the sample becomes 2. At 2 the halves are 1000 and 750, and 750 stops the loop, leaving
        // 2. For 1000x500 the halves are 500x250, so the loop never runs and the sample is 1.
        // Sides of 960 or less skip the block and also give 1.
        if (initialHeight > photoDisplayWidth || initialWidth > photoDisplayWidth) {
            final int halfHeight = initialHeight / 2;
            final int halfWidth = initialWidth / 2;
            while (halfHeight / sampleSize > photoDisplayWidth && halfWidth / sampleSize > photoDisplayWidth) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    /**
     * Load a bitmap from a URI, maintaining the original aspect ratio, but limiting the side lengths.
     * If sample size is set to something greater than 1, then create a sampled bitmap to save memory.
     */
    public static Bitmap decodeSampledBitmap(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds pass returns no bitmap and only fills outWidth and outHeight, which
        // calculateSampleSize reads before the real decode.
        options.inJustDecodeBounds = true;
        decodeUri(VymoApplication.getAppContext(), uri, options);

        options.inSampleSize = calculateSampleSize(options);
        options.inJustDecodeBounds = false;

        return decodeUri(VymoApplication.getAppContext(), uri, options);
    }

    /**
     * Returns null when the stream cannot be opened or decoding throws. On OutOfMemoryError it
     * doubles inSampleSize and tries again, e.g. 2 becomes 4, with the same options object.
     */
    private static Bitmap decodeUri(Context context, Uri uri, BitmapFactory.Options options) {
        try {
            ContentResolver resolver = context.getContentResolver();
            return BitmapFactory.decodeStream(resolver.openInputStream(uri), null, options);
        } catch (FileNotFoundException e) {
            Log.e("FileUploadClient", "Cannot decode Uri: " + uri, e);
            return null;
        } catch (OutOfMemoryError ome) {
            Log.e("FileUploadClient", "OOM:", ome);
            Log.e("FileUploadClient", "OOM: inSampleSize:-" + options.inSampleSize);
            Log.e("FileUploadClient", "OOM: outHeight:-" + options.outHeight);
            Log.e("FileUploadClient", "OOM: outWidth:-" + options.outWidth);
            options.inSampleSize *= 2;
            return decodeUri(context, uri, options);
        } catch (Exception e) {
            Log.e("FileUploadClient", "Cannot decode Uri: " + uri, e);
            return null;
        }
    }

    /**
     * Callers pass a file extension, which ImageUtil.getMimeType maps first. Any result other than
     * image/png is written as JPEG.
     */
    private static Bitmap.CompressFormat getCompressFormat(String mimeType) {
        switch (ImageUtil.getMimeType(mimeType)) {
            case "image/png":
                return Bitmap.CompressFormat.PNG;
            case "image/jpeg":
                return Bitmap.CompressFormat.JPEG;
            default:
                return Bitmap.CompressFormat.JPEG;
        }
    }

    /**
     * The name comes from the resolver's DISPLAY_NAME column in the first row. Without a cursor it
     * is the last segment of the URI path, e.g. IMG_1.jpg from /storage/x/IMG_1.jpg. Only when
     * that split is empty does it fall back to the formatted timestamp, index and extension.
     */
    private String getDisplayName(ContentResolver contentResolver,
                                  Uri uri, String extension, long lastModified, int index) {
        String nameBasedOnTimeStamp;
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            cursor.moveToFirst();
            nameBasedOnTimeStamp = cursor.getString(nameIndex);
            cursor.close();
        } else {
            String[] splits = uri.getPath().split("/");
            if (!Util.isArrayEmpty(splits)) {
                nameBasedOnTimeStamp = splits[splits.length - 1];
            } else {
                nameBasedOnTimeStamp = String.format(context.getString(R.string.photo_file_name_format),
                        VymoDateFormats.getFormatyyyyMMddHHmmss().format(new Date(lastModified)),
                        index, "." + extension);
            }
        }
        // File.getName keeps only the final path segment. A missing or empty name, "." or ".."
        // would not name a file in the directory, so it is replaced by the timestamp name.
        if (nameBasedOnTimeStamp != null) {
            nameBasedOnTimeStamp = new File(nameBasedOnTimeStamp).getName();
        }
        if (nameBasedOnTimeStamp == null || nameBasedOnTimeStamp.isEmpty()
                || ".".equals(nameBasedOnTimeStamp) || "..".equals(nameBasedOnTimeStamp)) {
            nameBasedOnTimeStamp = String.format(context.getString(R.string.photo_file_name_format),
                    VymoDateFormats.getFormatyyyyMMddHHmmss().format(new Date(lastModified)),
                    index, "." + extension);
        }
        return nameBasedOnTimeStamp;
    }

    /**
     * The details map always holds width, height, size and summary. Document items pass -1 for
     * width and height because they are not decoded.
     */
    private MultimediaItem createItem(String path, String name, String mimeType,
                                      int width, int height, long fileSize, String summary) {

        Map<String, Object> details = new HashMap<>();
        details.put("width", width);
        details.put("height", height);
        details.put("size", fileSize);
        details.put("summary", summary);
        MultimediaItem multimediaItem = new MultimediaItem(path, name, mimeType, details);

        return multimediaItem;
    }

    /**
     * The URI path is opened as a local file path. Only the three pure rotation tags give a
     * non-zero angle, and flips give 0.
     */
    public static int getExifRotation(Uri uri) throws IOException {
        int rotation = 0;
        ExifInterface ei = new ExifInterface(uri.getPath());
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
        }
        return rotation;
    }

    /**
     * Returns null when there is no bitmap or the write fails. The path and the name are both the
     * bare file name, and the dimensions are those of the bitmap as saved.
     */
    private MultimediaItem saveBitmapAsItem(File photoFile, String extension,
                                            String summary, Bitmap bitmap) {
        // The size reported below is photoFile.length() after the write, so it reflects the
        // compressed file.
        if (bitmap == null || !compressBitmapToFile(bitmap, photoFile, extension)) {
            return null;
        }
        return createItem(photoFile.getName(), photoFile.getName(), ImageUtil.getMimeType(extension),
                bitmap.getWidth(),
                bitmap.getHeight(),
                photoFile.length(),
                summary);
    }

    /**
     * Marks the item IN_PROGRESS before sending. Each failure records an analytics event and bumps
     * the item's retry count, then calls this method again with the same arguments while the count
     * is 3 or less. Counts 1, 2 and 3 retry, so there are at most four attempts before the item is
     * marked FAILED.
     */
    public static void uploadToS3(String bucketName, String folderPath,
                                  final MultimediaGroup multimediaGroup,
                                  final String itemId, RequestBody requestBody) {
        ApiRequest apiRequest = new ApiRequest(new ResponseCallback() {
            @Override
            public void onFailure(String str) {

                Properties properties = new Properties();
                properties.put(InstrumentationManager.S3UploadProperties.s3_upload_failed.toString(), Boolean.FALSE);
                InstrumentationManager.trackEvent("S3 Upload", properties );

                if (multimediaGroup != null) {
                    // An item missing from the group cannot be retried and is marked FAILED at
                    // once. A null group skips all status updates.
                    MultimediaItem multimediaItem = MultimediaController.getMultimediaItem(multimediaGroup, itemId);
                    if (multimediaItem != null) {
                        multimediaItem.setRetryCount(multimediaItem.getRetryCount() + 1);
                        if (multimediaItem.getRetryCount() <= 3) {
                            uploadToS3(bucketName, folderPath, multimediaGroup, itemId, requestBody);
                        } else {
                            multimediaGroup.updateItemStatus(itemId,
                                    ITEM_STATUS.FAILED, StringUtils.getString(R.string.error_photo_upload_failed));
                        }
                    } else {
                        multimediaGroup.updateItemStatus(itemId,
                                ITEM_STATUS.FAILED, StringUtils.getString(R.string.error_photo_upload_failed));
                    }
                }
            }

            @Override
            public void onSuccess(Object response) {
                MultimediaItem multimediaItem = MultimediaController.getMultimediaItem(multimediaGroup, itemId);
                if (multimediaItem != null) {
                    // Resetting the count lets a later upload of the same item get its full three
                    // retries again.
                    multimediaItem.setRetryCount(0);
                }
                if (multimediaGroup != null) {
                    multimediaGroup.updateItemStatus(itemId, ITEM_STATUS.SUCCESS, null);
                }
            }
        });
        if (multimediaGroup != null) {
            multimediaGroup.updateItemStatus(itemId, ITEM_STATUS.IN_PROGRESS, null);
        }
        try {
            apiRequest.execute(RetrofitClient.getPublicS3UrlApi()
                    .upload(bucketName, requestBody, folderPath));
        } catch (GeneralSecurityException e) {
            Log.e("FileUploadClient", "There is issue in uploading multimedia in FileUploadClient: " + e.getMessage());
        }
    }

    /**
     * Rotates about the origin with filtering and returns a new bitmap sized to the turned image,
     * e.g. 90 degrees turns 2000x1500 into 1500x2000. An angle of 0 leaves the image unturned.
     */
    public static Bitmap rotateBitmap(int rotation, Bitmap bitmap) throws IOException {

        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                true);
        return bitmap;
    }

    /**
     * The format comes from the extension through getCompressFormat. It returns true once the
     * stream is closed, and false when the file cannot be opened or written.
     */
    public static boolean writeBitmapToFile(Bitmap bitmap, File resizedImage,
                                            int quality, String fileExtension) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(resizedImage);
            bitmap.compress(getCompressFormat(fileExtension), quality, out);
            out.close();
            return true;
        } catch (FileNotFoundException e) {
            Log.e("FileUploadClient", "exception " + e.getMessage());
        } catch (IOException e) {
            Log.e("FileUploadClient", "exception " + e.getMessage());
        }
        return false;
    }

    public static boolean compressBitmapToFile(Bitmap bitmap, File file, String fileExtension) {
        // Fixed quality 50 shrinks JPEG output. PNG is lossless and ignores the quality value.
        return writeBitmapToFile(bitmap, file, 50, fileExtension);
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. It returns false when either
     * side cannot be opened or a read or write fails.
     */
    private static boolean copyUriToFile(Uri sourceUri, File destFile) {
        try {
            ContentResolver contentResolver = VymoApplication.getAppContext().getContentResolver();
            InputStream is = contentResolver.openInputStream(sourceUri);

            FileOutputStream out = new FileOutputStream(destFile);

            int read;
            byte[] buffer = new byte[1024];
            while ((read = is.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

            out.close();
            return true;
        } catch (FileNotFoundException e) {
            Log.e("FileUploadClient", "exception " + e.getMessage());
            return false;
        } catch (IOException e) {
            Log.e("FileUploadClient", "exception " + e.getMessage());
        }
        return false;
    }

    public MultimediaItem createDocumentItem(Uri fileUri, String displayName, String mimeType,
                                             final long lastModified, final int count, String summary) {

        // The stored name always comes from the timestamp and count, never from displayName. Only
        // the extension is taken from displayName.
        String fileName = String.format(context.getString(R.string.document_file_name_format),
                VymoDateFormats.getFormatyyyyMMddHHmmss().format(new Date(lastModified)), count);

        String extension;
        if (!TextUtils.isEmpty(displayName)) {
            // Example: report.final.pdf keeps .pdf, from the last dot inclusive. A name with no
            // dot takes the extension MimeTypeMap gives for mimeType, and an empty displayName
            // adds none.
            int lastDot = displayName.lastIndexOf(".");
            if (lastDot == -1) {
                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                if (extension != null && !extension.isEmpty()) {
                    fileName += "." + extension;
                }
            } else {
                fileName += displayName.substring(lastDot, displayName.length());
            }
        }

        File imageFile = new File(ImageUtil.getMediaDir(context), fileName);
        // A failed copy returns null, so the caller gets no item for a file that may be partly
        // written.
        if (!copyUriToFile(fileUri, imageFile)) {
            return null;
        }

        return createItem(fileName, displayName, mimeType, -1, -1, imageFile.length(), summary);
    }

    /**
     * The item is built off the calling thread, and callback gets it, or null when the saved file
     * cannot be written. When the image cannot be decoded at all, callback gets null at once, on
     * the calling thread.
     */
    public void scaleAndCreateItem(final long lastModified, final int count, Uri bitmapUri,
                                   String summary, String multimediaGroupKey, String inputFieldKey,
                                   final Function1<MultimediaItem, Unit> callback) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeUri(context, bitmapUri, options);
        options.inSampleSize = calculateSampleSize(options);
        options.inJustDecodeBounds = false;
        Bitmap selectedImage = decodeUri(context, bitmapUri, options);

        if (selectedImage == null) {
            Log.e("FileUploadClient", "Cannot create scaled bitmap from Uri: " + bitmapUri);
            callback.invoke(null);
            return;
        }

        try {
            // The pixels are turned upright here, and the source file's tag is then reset to
            // UNDEFINED so that the orientation is not applied a second time. If reading EXIF
            // fails, the bitmap is saved as decoded.
            int rotation = getExifRotation(bitmapUri);
            selectedImage = rotateBitmap(rotation, selectedImage);
            File file = new File(bitmapUri.getPath());
            ImageUtil.setExifOrientation(file, ExifInterface.ORIENTATION_UNDEFINED);
        } catch (IOException e) {
            Log.e("FileUploadClient", e.getMessage());
        }

        String extension = ImageUtil.getExtensionFromUri(bitmapUri);

        File dir = ImageUtil.getMediaDir(context);

        String fileName;
        // For isBvbClient the original display name is kept. If the registry for
        // multimediaGroupKey already holds that name under inputFieldKey, Util.addUniquePrefix
        // alters it so two entries do not share a name. Other clients get the timestamp-and-count
        // format.
        if (DataController.isBvbClient()) {
            fileName = getDisplayName(context.getContentResolver(),
                    bitmapUri, extension, lastModified, count);

            final MultimediaStateRegistry multimediaStateRegistry = MultimediaStateRegistry.get(multimediaGroupKey);
            if (multimediaStateRegistry != null && multimediaStateRegistry.hasItem(inputFieldKey, fileName)) {
                fileName = Util.addUniquePrefix(fileName);
            }
        } else {
            fileName = String.format(context.getString(R.string.photo_file_name_format),
                    VymoDateFormats.getFormatyyyyMMddHHmmss().format(new Date(lastModified)), count, "." + extension);
        }
        final File imageFile = new File(dir, fileName);
        // Compression and file writing run through saveBitmapAsItem on a coroutine, and the
        // resulting item, or null, goes to callback.
        CoroutineUtil.INSTANCE.runTaskInCoroutine(selectedImage,
                item -> saveBitmapAsItem(imageFile, extension, summary, item),
                callback, true);
    }

    public String buildSignedUrl(String destBucket, String destFilePath) {
        // The bucket and path are joined into the query as given, with redirection=false added.
        return DataController.getBaseUrl() + "/signed-url?bucket=" + destBucket + "&path=" + destFilePath + "&redirection=false";
    }

    public void fetchPresignedUrl(String destBucket, String destFilePath, final PhotoLoadCallback callback) {
        // onStart fires before the request, so the caller can show progress.
        callback.onStart();
        final String url = buildSignedUrl(destBucket, destFilePath);
        final CachedJsonHttpTask<GeneratePreSignedUrl> task = new CachedJsonHttpTask<>(GeneratePreSignedUrl.class,
                new TaskCallback<GeneratePreSignedUrl>() {
                    @Override
                    public void onSuccess(GeneratePreSignedUrl response) {
                        Log.e("FileUploadClient", "file exists: ");
                        String signedUrl = response.getPresignedUrl();
                        callback.onUrlReady(signedUrl);
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e("FileUploadClient", "file does not exists: ");
                        // On failure the caller still gets a URL: the signed-url endpoint address
                        // itself instead of a presigned one.
                        String signedUrl = buildSignedUrl(destBucket, destFilePath);
                        callback.onUrlReady(signedUrl);
                    }

                    @Override
                    public void onTaskEnd() {

                    }

                    @Override
                    public Context getActivity() {
                        return null;
                    }
                }, JsonHttpTask.Method.GET,
                url, null);

        task.requestRefresh();
        task.start();
    }
}
