/*
 * Static helpers for the app's photo and document handling: they open files in an in-app viewer or
 * an external app, build intents for picking or capturing files, manage per-app storage
 * directories and load images with Glide. openFile reads the in-app viewer config and either goes
 * through openInViewer to openInViewerWithContent, which logs analytics and starts an image, video
 * or web viewer, or goes to launchViewIntent, which downloads or hands off to another app. Intent
 * builders share setMimeTypes, and createOpenDocumentIntent runs addCsvMimeTypes first. The
 * directory getters create their folder on first use, so each caller gets a path even if nothing
 * was stored yet.
 */
package in.lansavik.android.base.photo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.getvymo.android.R;
import com.segment.analytics.Properties;

import app.multimedia.MultimediaUtil;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.docs.VideoViewerActivity;
import in.lansavik.android.base.download.DownloadManager;
import in.lansavik.android.base.login.VymoWebviewActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.config.InAppViewer;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.docs.Content;
import in.lansavik.android.core.models.inputfields.EditMode;

import app.config.ConfigAccessor;

import com.bumptech.glide.RequestManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

public class ImageUtil {

    /**
     * Result hook for the Glide loads below: onSuccess runs when a drawable is ready and onFailure
     * when the load fails, and each is skipped when the callback is null.
     */
    public interface Callback {
        void onSuccess();
        void onFailure();
    }

    public static void loadImage(Context context, String url, ImageView checkView, ImageUtil.Callback callback) {
        // Glide.with(context) ties the request to that context's lifecycle, while the Fragment
        // overload below ties it to the fragment's.
        loadImageInto(com.bumptech.glide.Glide.with(context), url, checkView, callback);
    }

    public static void loadImage(Fragment fragment, String url, ImageView checkView, ImageUtil.Callback callback) {
        loadImageInto(com.bumptech.glide.Glide.with(fragment), url, checkView, callback);
    }

    public static void openFile(Activity context, Uri uri, String mimeType, String fileName, String behaviourField, String moduleState) {
        try {
            //If file behaviour override is set, we should open the file in viewer.
            InAppViewer inAppViewer = ConfigAccessor.getConfig().getInAppViewer();
            boolean isDisabled = false;
            ArrayList<String> behaviours = null;
            if (inAppViewer != null) {
                behaviours = inAppViewer.getOverrideBehaviourFields();
                isDisabled = inAppViewer.isInAppViewerDisabled();
            }

            Toast.makeText(context, R.string.opening_file, Toast.LENGTH_SHORT).show();
            // The whole URI is percent-encoded so it can be appended as a query parameter to the
            // web viewer URLs; letters are left as is, so an https URI still starts with "https"
            // after encoding.
            String downloadSecureURL = URLEncoder.encode(String.valueOf(uri), "ISO-8859-1");

            // Only https URIs can reach the in-app viewer; any other scheme, such as content or
            // file, always takes the external intent route.
            if (downloadSecureURL != null && downloadSecureURL.startsWith("https")) {

                // Example: viewer disabled and override list ["visit"]: field "visit" falls to the
                // else branch and launchViewIntent, while field "lead" takes the second branch and
                // the viewer. If inAppViewer is null, behaviours stays null and every branch but
                // the last is skipped.
                if (isDisabled && behaviours != null && behaviours.isEmpty()) {
                    // opening documents in App
                    openInViewer(context, mimeType, downloadSecureURL, fileName, uri, behaviourField, moduleState);
                } else if (isDisabled
                        && behaviours != null && !behaviours.contains(behaviourField)) {
                    // opening documents in App
                    openInViewer(context, mimeType, downloadSecureURL, fileName, uri, behaviourField, moduleState);
                } else if (!isDisabled
                        && behaviours != null && behaviours.size() > 0 && behaviours.contains(behaviourField)) {
                    // opening documents in App
                    openInViewer(context, mimeType, downloadSecureURL, fileName, uri, behaviourField, moduleState);
                } else {
                    launchViewIntent(context, mimeType, uri, fileName, behaviourField);
                }
            } else {
                launchViewIntent(context, mimeType, uri, fileName, behaviourField);
            }
        } catch (ActivityNotFoundException e) {
            Log.e("ImageUtil", "No Document Reader");
            Toast.makeText(context, R.string.error_no_supported_app, Toast.LENGTH_SHORT).show();
        } catch (UnsupportedEncodingException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, "ImageUtil");
        }
    }

    public static void setMimeTypes(Intent intent, List<String> validMimeTypes) {
        // Empty or null lists leave the intent untouched, so callers get whatever type the intent
        // already had.
        if (Util.isListEmpty(validMimeTypes)) {
            return;
        }
        intent.setType(validMimeTypes.size() == 1 ? validMimeTypes.get(0) : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES,  validMimeTypes.toArray(new String[validMimeTypes.size()]));
    }

    /**
     * Mutates the caller's list in place, so it must be modifiable. If "text/csv" is present in
     * any case and the alias is absent, the alias is appended once. Example: ["text/csv"] becomes
     * ["text/csv", "text/comma-separated-values"]. A list that already holds both, or neither, is
     * unchanged.
     */
    public static void addCsvMimeTypes(List<String> validMimeTypes) {
        boolean isTextCsvRelatedMimeTypeExist = false;
        boolean isTextCommaSeparatedValuesRelatedMimeTypeExist = false;

        for (String mimeType : validMimeTypes) {
            if ("text/csv".equalsIgnoreCase(mimeType)) {
                isTextCsvRelatedMimeTypeExist = true;
            }
            if ("text/comma-separated-values".equalsIgnoreCase(mimeType)) {
                isTextCommaSeparatedValuesRelatedMimeTypeExist = true;
            }
        }

        if (isTextCsvRelatedMimeTypeExist && !isTextCommaSeparatedValuesRelatedMimeTypeExist) {
            validMimeTypes.add("text/comma-separated-values");
        }
    }

    /**
     * The MIME comparison ignores case. A null behaviourField always skips the download branch,
     * even for spreadsheet and Word types.
     */
    private static void launchViewIntent(Activity context, String mimeType, Uri uri, String fileName, String behaviourField) {
        //If a behaviour field is set and the file type is excel or doc or csv, download it.
        if (behaviourField != null && ("application/vnd.ms-excel".equalsIgnoreCase(mimeType) ||
                "application/msword".equalsIgnoreCase(mimeType) ||
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document".equalsIgnoreCase(mimeType) ||
                "text/csv".equalsIgnoreCase(mimeType) ||
                "text/comma-separated-values".equalsIgnoreCase(mimeType) ||
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equalsIgnoreCase(mimeType))) {
            // The final false is passed straight to this DownloadManager's constructor. The file
            // is then downloaded through startDownload rather than opened by intent.
            DownloadManager downloadManager = new DownloadManager(context, uri, mimeType,
                    fileName, false);
            downloadManager.startDownload();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mimeType);
            // Grants the receiving app read access to the URI, which a content URI from a
            // FileProvider needs to be opened by another app.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }
    }

    public static void openInViewer(Activity context, String mimeType, String fileUrl,
                                    String fileName, Uri uri, String behaviourField, String moduleState) {
        // Same as openInViewerWithContent with no content data, so no click event is tracked on
        // this path.
        openInViewerWithContent(context, mimeType, fileUrl, fileName, uri, behaviourField, moduleState, null);
    }

    public static void openInViewerWithContent(Activity context, String mimeType,
                                               String fileUrl, String fileName, Uri uri,
                                               String behaviourField, String moduleState, Content contentData) {

        // Module name and type are added to the analytics properties only when a module matches
        // moduleState; document_type is always added.
        ModulesListItem modulesListItem = ConfigAccessor.getModuleByStartState(moduleState);
        Properties props = new Properties();
        if (modulesListItem != null) {
            props.put(InstrumentationManager.InAppViewProperties.module_name.toString(), modulesListItem.getName());
            props.put(InstrumentationManager.VOListProperties.module_type.toString(), modulesListItem.getType());
        }
        props.put(InstrumentationManager.InAppViewProperties.document_type.toString(), mimeType);

        // The image check comes first, so a MIME type containing both "image" and "video" is shown
        // as an image.
        if (isImageType(mimeType)) {
            props.put(InstrumentationManager.InAppViewProperties.viewer_type.toString(), "image_viewer");
            // Click events are tracked only when contentData is given; type "learn" is reported as
            // a lesson and any other type, including null, as a document.
            if (contentData != null) {
                if ("learn".equals(contentData.getType())) {
                    InstrumentationManager.trackEvent("Lesson Clicked", props);
                } else {
                    InstrumentationManager.trackEvent("Document Clicked", props);
                }
            }
            ImagePreviewActivity.startWithContent(fileUrl, context, null, fileName, false, contentData);
        } else if (isVideoType(mimeType)) {
            props.put(InstrumentationManager.InAppViewProperties.viewer_type.toString(), "video_viewer");
            if (contentData != null) {
                if ("learn".equals(contentData.getType())) {
                    InstrumentationManager.trackEvent("Lesson Clicked", props);
                } else {
                    InstrumentationManager.trackEvent("Document Clicked", props);
                }
            }
            Intent intent = new Intent(context, VideoViewerActivity.class);
            intent.putExtra("url", fileUrl);
            intent.putExtra("title", fileName);
            if (contentData != null) {
                // Content data is sent as a JSON string under "content_data" so the viewer
                // activity can rebuild it; the extra is omitted when there is none.
                intent.putExtra("content_data", Gson.getInstance().toJson(contentData));
            }
            context.startActivity(intent);
        } else {
            String url;
            // Office-format MIME types, including OpenDocument, go to the Office web viewer and
            // any other type goes to the Google Docs viewer. Both receive fileUrl, already
            // percent-encoded by openFile, as a query parameter.
            if ("application/vnd.ms-excel".equalsIgnoreCase(mimeType) ||
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equalsIgnoreCase(mimeType) ||
                    "application/vnd.ms-powerpoint".equalsIgnoreCase(mimeType) ||
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation".equalsIgnoreCase(mimeType) ||
                    "application/msword".equalsIgnoreCase(mimeType) ||
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document".equalsIgnoreCase(mimeType) ||
                    "application/vnd.oasis.opendocument.presentation".equalsIgnoreCase(mimeType) ||
                    "application/vnd.oasis.opendocument.spreadsheet".equalsIgnoreCase(mimeType) ||
                    "application/vnd.oasis.opendocument.text".equalsIgnoreCase(mimeType)) {
                url = "https://view.officeapps.live.com/op/view.aspx?src=" + fileUrl;
                props.put(InstrumentationManager.InAppViewProperties.viewer_type.toString(), "Office 365");

            } else {
                url = "https://docs.google.com/viewer?embedded=true&url=" + fileUrl;
                props.put(InstrumentationManager.InAppViewProperties.viewer_type.toString(), "Google Docs");
            }
            if (contentData != null) {
                if ("learn".equals(contentData.getType())) {
                    InstrumentationManager.trackEvent("Lesson Clicked", props);
                } else {
                    InstrumentationManager.trackEvent("Document Clicked", props);
                }
            }
            // Document types, unlike images and video, open in the app's webview activity with the
            // viewer URL, not the file URL.
            Intent intent = new Intent(context, VymoWebviewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", fileName);
            if (contentData != null) {
                intent.putExtra("content_data", Gson.getInstance().toJson(contentData));
            }
            context.startActivity(intent);
        }
    }

    /**
     * Writes only the orientation tag back into the existing file, e.g. orientation 6 is stored as
     * the string "6". Returns false for a null file, an I/O failure or a format ExifInterface
     * cannot save; true means the attributes were saved.
     */
    public static boolean setExifOrientation(File destFile, int orientation) {
        if (destFile == null) {
            return false;
        }

        try {
            final ExifInterface destExif = new ExifInterface(destFile.getAbsolutePath());
            destExif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            destExif.saveAttributes();
            return true;
        } catch (IOException e) {
            Log.e("ImageUtil", "io exception while copy exif " + e.getMessage());
            return false;
        } catch (UnsupportedOperationException e) {
            Log.e("ImageUtil", "Exif info not copied because of UnsupportedOperationException image name = " + destFile.getName());
            return false;
        }
    }

    public static void clearDownloadDir() {
        // getDownloadDir creates the folder if missing, so exists() is normally true here and the
        // folder is emptied and then removed.
        File downloadDir = getDownloadDir();
        if (downloadDir.exists()) {
            File[] downloadFiles = downloadDir.listFiles();
            // Deletes only plain files at the top level; the directory delete afterwards only
            // succeeds once it is empty.
            for (File f : downloadFiles) {
                f.delete();
            }
            downloadDir.delete();
        }
    }

    public static void clearMediaCache() {
        // Same cleanup as clearDownloadDir but for the media cache folder used by fetchFile, using
        // the application context.
        File mediaDir = getMediaDir(VymoApplication.getAppContext());
        if (mediaDir.exists()) {
            File[] mediaFiles = mediaDir.listFiles();
            for (File f : mediaFiles) {
                f.delete();
            }
            mediaDir.delete();
        }
    }

    public static void fetchFile(Context context, String url, String documentId, final String downloadType, final PhotoFileCreator.PhotoLoadCallback callback) {
        // downloadType is used as the cached file's name inside the media directory, so equal
        // types share one cache entry.
        File file = new File(getMediaDir(context), downloadType);

        if (file.exists()) {
            callback.onUrlReady(Uri.fromFile(file).toString());
        } else {
            (new PhotoFileCreator(context)).fetchPresignedUrl(url, documentId, callback);
        }
    }

    /**
     * Blocks the calling thread until Glide finishes decoding, so it must run off the main thread.
     * Returns null on any failure or interruption.
     */
    public static Bitmap downloadBitmap(final Context ctx, String url) {
        com.bumptech.glide.request.FutureTarget<Bitmap> futureTarget = null;
        try {
            futureTarget = com.bumptech.glide.Glide.with(ctx)
                    .asBitmap()
                    .load(url)
                    .submit();
            return futureTarget.get();
        } catch (InterruptedException ie) {
            // Restores the interrupt flag cleared by the exception so callers up the stack can
            // still see the interruption.
            Thread.currentThread().interrupt();
            Log.d(ImageUtil.class.getSimpleName(), ie.getMessage(), ie);
        } catch (Exception e) {
            Log.d(ImageUtil.class.getSimpleName(), e.getMessage(), e);
        } finally {
            if (futureTarget != null) {
                // Clearing the target in finally releases Glide's resources on success and on
                // failure alike.
                com.bumptech.glide.Glide.with(ctx).clear(futureTarget);
            }
        }
        return null;
    }

    public static Uri resolveUri(EditMode editMode, String uri) {
        Uri photoUri = null;
        // Network URLs (http or https) are parsed as they are.
        if (URLUtil.isNetworkUrl(uri)) {
            if (!TextUtils.isEmpty(uri)) {
                photoUri = Uri.parse(uri);
            }
        } else {
            try {
                // Other strings are read as file URLs. An existing file is turned into a
                // FileProvider content URI, so other apps can read it; a missing one is parsed as
                // is. A string that is not a valid URL is logged and null is returned.
                if (new File(new URL(uri).toURI()).exists()) {
                    photoUri = FileProvider.getUriForFile(VymoApplication.getAppContext(),
                            VymoApplication.getAppContext().getPackageName() + ".provider",
                            new File(new URL(uri).toURI()));
                } else if (uri != null){
                    photoUri = Uri.parse(uri);
                }
            } catch (URISyntaxException e) {
                Log.e("ImageUtil", e.getMessage());
            } catch (MalformedURLException e) {
                Log.e("ImageUtil", e.getMessage());
            }
        }
        return photoUri;
    }

    public static File getDownloadDir() {
        // Lives under the app-specific external files directory. A failed mkdirs is only recorded
        // as a non-fatal crash, and the File is still returned.
        File downloadDir = new File(VymoApplication.getAppContext().getExternalFilesDir(null), "download");
        if (!downloadDir.exists() && !downloadDir.mkdirs()) {
            Util.recordNonFatalCrash("creating upload directory failed");
        }
        return downloadDir;
    }

    public static String getFileExtension(String filePath) {
        // Reads the extension from the last path segment, e.g. "dir/photo.png" gives "png". When
        // none is found, "jpg" is used.
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(filePath);
        if(TextUtils.isEmpty(fileExtension)) fileExtension = "jpg";
        return fileExtension;
    }

    public static String getExtensionFromUri(Uri uri) {
        // "jpg" is kept when the resolver has no MIME type or throws. An unmapped MIME type makes
        // MimeTypeMap return null, which is then returned.
        String extension = "jpg";
        try {
            ContentResolver cR = VymoApplication.getAppContext().getContentResolver();
            String mimeType = cR.getType(uri);
            if(!TextUtils.isEmpty(mimeType)) {
                MimeTypeMap map = MimeTypeMap.getSingleton();
                extension = map.getExtensionFromMimeType(mimeType);
            }
        } catch (RuntimeException e) {
            Log.e("ImageUtil", "Exception while getting mimeType");
        }
        return extension;
    }

    public static Intent createOpenDocumentIntent(List<String> validMimeTypes) {
        Intent getContentIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        // CATEGORY_OPENABLE restricts results to documents that can be opened as a stream;
        // EXTRA_LOCAL_ONLY asks for files already on the device.
        getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        getContentIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        // The CSV alias is added before the MIME types are set so it is included in
        // EXTRA_MIME_TYPES; this also turns a lone "text/csv" into the wildcard type.
        addCsvMimeTypes(validMimeTypes);
        setMimeTypes(getContentIntent, validMimeTypes);
        return getContentIntent;
    }

    public static Intent createCameraIntent(File photoOutputFile) {
        // getUriForFile throws IllegalArgumentException if the file is outside the paths
        // configured for this provider authority.
        final Uri uri = FileProvider.getUriForFile(VymoApplication.getAppContext(),
                VymoApplication.getAppContext().getPackageName()+ ".provider",
                photoOutputFile);
        // The camera app writes the captured photo into photoOutputFile through this URI instead
        // of returning a thumbnail.
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri).setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public static Intent createGetContentIntent(boolean allowMultiple, List<String> validMimeTypes) {
        // Unlike createOpenDocumentIntent, this does not add the CSV alias, so the list is used
        // unchanged.
        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getContentIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        getContentIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        setMimeTypes(getContentIntent, validMimeTypes);
        return getContentIntent;
    }

    /**
     * The argument is treated as a file extension, e.g. "pdf" maps to "application/pdf". An empty
     * value becomes "image/jpeg", and an unknown extension gives null.
     */
    public static String getMimeType(String mimeType) {
        if(!TextUtils.isEmpty(mimeType)) {
            MimeTypeMap map = MimeTypeMap.getSingleton();
            mimeType = map.getMimeTypeFromExtension(mimeType);
        } else {
            mimeType = "image/jpeg";
        }
        return mimeType;
    }

    public static File getMediaDir(Context ctx) {
        // The media cache folder that fetchFile reads from and clearMediaCache empties.
        File mediaDir = new File(ctx.getExternalFilesDir(null), "photo_uploads_media");
        if (!mediaDir.exists() && !mediaDir.mkdirs()) {
            Util.recordNonFatalCrash("creating upload directory failed");
        }
        return mediaDir;
    }

    public static File getPhotoUploadsDir(Context ctx) {
        File photoUploadsDir = new File(ctx.getExternalFilesDir(null), "photo_uploads");
        if (!photoUploadsDir.exists() && !photoUploadsDir.mkdirs()) {
            Util.recordNonFatalCrash("creating upload directory failed");
        }
        return photoUploadsDir;
    }

    public static File getPhotosDir(Context ctx) {
        File photosDir = new File(ctx.getExternalFilesDir(null), "photos");
        if (!photosDir.exists() && !photosDir.mkdirs()) {
            Util.recordNonFatalCrash("creating photo directory failed");
        }
        return photosDir;
    }

    public static boolean isImageUri(Uri uri) {
        // The MIME type comes from MultimediaUtil and is then checked the same way as isImageType.
        String mimeType = MultimediaUtil.getMimeType(VymoApplication.getAppContext(), uri);
        return isImageType(mimeType);
    }

    public static boolean isImageType(String mimeType) {
        // A substring match, so "image/png" and "image/svg+xml" both count; null or empty is
        // false.
        return !TextUtils.isEmpty(mimeType) && mimeType.contains("image");
    }

    public static boolean isVideoType(String mimeType) {
        return !TextUtils.isEmpty(mimeType) && mimeType.contains("video");
    }

    private static void loadImageWithPlaceholder(RequestManager requestManager, String url, final ImageView holder, int width, int height, int fallbackPlaceholderId, final Callback callback) {
        // ALL caches both the source data and the transformed result; fitCenter scales the image
        // to fit the view, and the fallback resource is shown if the load fails.
        final com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .fitCenter()
                .error(fallbackPlaceholderId);

        requestManager.load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        // Returning false lets Glide still place the drawable or error image into
                        // the view after the callback runs.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null)
                            callback.onFailure();
                        return false;
                    }
                }).apply(options).into(holder);
    }

    private static void loadImageInto(RequestManager requestManager, String url, ImageView holder, final Callback callback) {

        // DATA caches only the original fetched bytes on disk, not resized results.
        final com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA);
        requestManager.load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                        return false;
                    }
                }).apply(options).into(holder);
    }

    /**
     * Loads with fit-center scaling and an error placeholder; the width and height are handed to
     * loadImageWithPlaceholder.
     */
    public static void loadImageResized(Activity context, String path, ImageView imageView, int httpImageWidth, int httpImageHeight, int fallbackPlaceholderId, Callback callback) {
        RequestManager requestManager = com.bumptech.glide.Glide.with(context);
        loadImageWithPlaceholder(requestManager, path, imageView, httpImageWidth, httpImageHeight, fallbackPlaceholderId, callback);
    }
}
