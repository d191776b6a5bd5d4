package app.multimedia;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.getvymo.android.R;
import com.google.gson.JsonSyntaxException;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.inputfields.multimediainputfield.MultimediaSourcePickerDialog;
import in.lansavik.android.base.multimedia.exception.MultimediaException;
import in.lansavik.android.base.photo.ImageUtil;
import in.lansavik.android.base.photo.PhotoFileCreator;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.inputfields.MultimediaOptions;
import in.lansavik.android.core.models.multimedia.ITEM_STATUS;
import in.lansavik.android.core.models.multimedia.MultimediaFieldValue;
import in.lansavik.android.core.models.multimedia.MultimediaItem;
import in.lansavik.android.core.models.util.VymoConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import media.upload.MultimediaGroup;
import media.upload.MultimediaItemState;
import media.upload.MultimediaStateRegistry;
import multimedia.MultimediaController;

/**
 * Picks, crops and turns chosen files into items of a multimedia group. A group is the input code's
 * group in the MultimediaStateRegistry of an activity id; new files join it as NOT_STARTED items
 * and are uploaded at once when auto upload is allowed.
 */
public class MultimediaUtil {

    private static final String TAG = "MultimediaUtil";
    private static final int CROP_REQ_CODE = 203;
    private static final int DOCUMENT_REQ_CODE = VymoConstants.REQUEST_CODE_DOCUMENT_PICK;

    private MultimediaUtil() {
    }

    /** The MIME type of a content or file uri, or null when it can't be told. */
    public static String getMimeType(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return context.getContentResolver().getType(uri);
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
    }

    /** Adds an item to the input's group with the given status. */
    public static void addItemToController(Activity activity, String activityId, String inputCode,
                                           MultimediaItem item, ITEM_STATUS status) {
        try {
            MultimediaController.queueUploads(activity, MultimediaStateRegistry.get(activityId), inputCode,
                    Collections.singletonList(item), status);
        } catch (Exception e) {
            Log.e(TAG, "Could not add " + item.getFilename() + " to " + inputCode + ": " + e.getMessage());
        }
    }

    /** Offers the sources the field allows (all of them when it names none) for a new file. */
    public static void pickMedia(FragmentActivity activity, File rawPhotoFile, InputFieldType inputFieldType,
                                 String activityId) {
        MultimediaOptions options = inputFieldType.getMultimediaOptions() != null
                ? inputFieldType.getMultimediaOptions() : new MultimediaOptions();
        MultimediaStateRegistry registry = MultimediaStateRegistry.get(activityId);
        MultimediaGroup group = registry != null ? registry.getGroup(inputFieldType.getCode()) : null;
        if (group != null && options.getMaxFiles() > 0 && group.getItems().size() >= options.getMaxFiles()) {
            Toast.makeText(activity, R.string.maximum_items_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        List<String> sources = new ArrayList<>();
        if (options.getAccess() != null) {
            sources.addAll(options.getAccess());
        }
        if (sources.isEmpty()) {
            for (MultimediaOptions.SOURCE_TYPE source : MultimediaOptions.SOURCE_TYPE.values()) {
                sources.add(source.name());
            }
        }
        new MultimediaSourcePickerDialog()
                .setRequiredParameters(activity, sources, rawPhotoFile, options.getMimeTypes())
                .show(activity.getSupportFragmentManager(), "MultimediaSourcePickerDialog");
    }

    /** Opens the document picker; its result comes back to the activity under REQUEST_CODE_DOCUMENT_PICK. */
    public static void startDocumentPicker(Activity activity, List<String> mimeTypes) throws MultimediaException {
        try {
            activity.startActivityForResult(ImageUtil.createOpenDocumentIntent(mimeTypes), DOCUMENT_REQ_CODE);
        } catch (ActivityNotFoundException e) {
            throw new MultimediaException(activity.getString(R.string.error_no_app));
        }
    }

    /** Opens the image in a crop screen; the cropped image comes back to the activity under 203. */
    public static void cropImage(Activity activity, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, CROP_REQ_CODE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.error_no_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds the files of a picker result, one or many, to the input's group. Files past the room
     * that maxFiles leaves are dropped with a toast.
     */
    public static void handleActivityResult(Activity activity, String activityId, String inputCode, int maxFiles,
                                            Intent data, String summary, List<String> mimeTypes,
                                            MultimediaActionListener listener, boolean autoUpload, long maxFileSize) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        MultimediaStateRegistry registry = MultimediaStateRegistry.get(activityId);
        MultimediaGroup group = registry != null ? registry.getGroup(inputCode) : null;
        int room = Math.max(0, maxFiles - (group != null ? group.getItems().size() : 0));
        if (uris.size() > room) {
            Toast.makeText(activity, R.string.maximum_items_selected, Toast.LENGTH_SHORT).show();
            uris = uris.subList(0, room);
        }
        processUris(activity, activityId, inputCode, uris, null, summary, mimeTypes, null, listener, autoUpload,
                maxFileSize);
    }

    /** Adds one file, as from the camera or the crop screen, to the input's group. */
    public static void handleSelectedUri(Activity activity, String activityId, String inputCode, Uri uri,
                                         String summary, List<String> mimeTypes, MultimediaCallback callback,
                                         MultimediaActionListener listener, boolean autoUpload, long maxFileSize) {
        processUris(activity, activityId, inputCode, Collections.singletonList(uri), null, summary, mimeTypes,
                callback, listener, autoUpload, maxFileSize);
    }

    /** Adds one file of a known media type ("photo" or "document") without checking its MIME type. */
    public static void handleSelectedUriSimple(Activity activity, String activityId, String inputCode, Uri uri,
                                               String mediaType, String summary, MultimediaActionListener listener,
                                               boolean autoUpload, long maxFileSize) {
        processUris(activity, activityId, inputCode, Collections.singletonList(uri), mediaType, summary, null,
                null, listener, autoUpload, maxFileSize);
    }

    /**
     * Puts the file at url (an edited copy of the item named fileName) in that item's place. The new
     * file still has to be uploaded.
     */
    public static void addFileItem(String fileName, String url, String activityId, String inputCode) {
        MultimediaStateRegistry registry = MultimediaStateRegistry.get(activityId);
        MultimediaGroup group = registry != null ? registry.getGroup(inputCode) : null;
        if (group == null || TextUtils.isEmpty(url)) {
            return;
        }
        File file = new File(url);
        MultimediaItemState old = group.getItem(fileName);
        String mime = old != null ? old.getItem().getMime()
                : ImageUtil.getMimeType(ImageUtil.getFileExtension(file.getName()));
        Map<String, Object> attributes = old != null && old.getItem().getAttributes() != null
                ? new HashMap<>(old.getItem().getAttributes()) : new HashMap<>();
        attributes.put("size", file.length());
        MultimediaItem item = new MultimediaItem(file.getName(), old != null ? old.getItem().getLabel() : file.getName(),
                mime, attributes);
        if (old != null) {
            item.setBucket(old.getItem().getBucket());
            group.replaceItem(fileName, new MultimediaItemState(item, ITEM_STATUS.NOT_STARTED));
        } else {
            group.addItems(Collections.singletonList(new MultimediaItemState(item, ITEM_STATUS.NOT_STARTED)));
        }
    }

    /** Deletes the local files that the multimedia values of a draft point at. */
    public static void deleteDraftFiles(List<InputFieldValue> inputFieldValues) {
        if (inputFieldValues == null) {
            return;
        }
        File mediaDir = ImageUtil.getMediaDir(VymoApplication.getAppContext());
        for (InputFieldValue value : inputFieldValues) {
            if (value == null || TextUtils.isEmpty(value.getValue())
                    || !("multimedia".equals(value.getType()) || "photo".equals(value.getType()))) {
                continue;
            }
            MultimediaFieldValue fieldValue;
            try {
                fieldValue = Gson.getInstance().fromJson(value.getValue(), MultimediaFieldValue.class);
            } catch (JsonSyntaxException e) {
                Log.e(TAG, "Not a multimedia value: " + value.getCode());
                continue;
            }
            if (fieldValue == null || fieldValue.getItems() == null) {
                continue;
            }
            for (MultimediaItem item : fieldValue.getItems()) {
                if (item == null || TextUtils.isEmpty(item.getFilename())) {
                    continue;
                }
                File file = new File(mediaDir, new File(item.getFilename()).getName());
                if (file.exists() && !file.delete()) {
                    Log.e(TAG, "Could not delete " + file.getName());
                }
            }
        }
    }

    private static String getDisplayName(Context context, Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "No display name for " + uri);
            }
        }
        return uri.getLastPathSegment();
    }

    private static boolean isAllowed(String mime, List<String> mimeTypes) {
        if (mimeTypes == null || mimeTypes.isEmpty()) {
            return true;
        }
        if (TextUtils.isEmpty(mime)) {
            return false;
        }
        for (String allowed : mimeTypes) {
            if (allowed == null) {
                continue;
            }
            if (allowed.equalsIgnoreCase(mime)
                    || (allowed.endsWith("/*") && mime.startsWith(allowed.substring(0, allowed.length() - 1)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns each uri into an item in the media dir (images scaled down, other files copied), keeps
     * those within maxFileSize and adds them to the group. The listener hears false once every
     * file is done, and onCancelled for a file over the size limit.
     */
    private static void processUris(final Activity activity, final String activityId, final String inputCode,
                                    List<Uri> uris, String mediaType, String summary, List<String> mimeTypes,
                                    final MultimediaCallback callback, final MultimediaActionListener listener,
                                    final boolean autoUpload, final long maxFileSize) {
        final AtomicInteger pending = new AtomicInteger(uris.size() + 1);
        final Runnable done = () -> {
            if (pending.decrementAndGet() == 0) {
                if (autoUpload) {
                    MultimediaStateRegistry registry = MultimediaStateRegistry.get(activityId);
                    MultimediaGroup group = registry != null ? registry.getGroup(inputCode) : null;
                    if (group != null) {
                        MultimediaController.startUploads(new MultimediaGroup[]{group}, activity);
                    }
                }
                if (listener != null) {
                    listener.onPermissionResult(false);
                }
            }
        };
        PhotoFileCreator creator = new PhotoFileCreator(activity);
        long now = System.currentTimeMillis();
        int index = 0;
        for (final Uri uri : uris) {
            index++;
            String mime = getMimeType(activity, uri);
            boolean photo = MultimediaOptions.MULTIMEDIA_TYPE_PHOTO.equalsIgnoreCase(mediaType);
            if (uri == null || (mediaType == null && !isAllowed(mime, mimeTypes))) {
                Toast.makeText(activity, R.string.file_type_not_supported, Toast.LENGTH_SHORT).show();
                done.run();
                continue;
            }
            if (photo || ImageUtil.isImageType(mime)) {
                creator.scaleAndCreateItem(now, index, uri, summary, activityId, inputCode, item -> {
                    addNewItem(activity, activityId, inputCode, item, uri, callback, listener, maxFileSize);
                    done.run();
                    return Unit.INSTANCE;
                });
            } else {
                String name = getDisplayName(activity, uri);
                MultimediaItem item = creator.createDocumentItem(uri, name, mime, now, index, summary);
                addNewItem(activity, activityId, inputCode, item, uri, callback, listener, maxFileSize);
                done.run();
            }
        }
        done.run();
    }

    private static void addNewItem(Activity activity, String activityId, String inputCode, MultimediaItem item,
                                   Uri uri, MultimediaCallback callback, MultimediaActionListener listener,
                                   long maxFileSize) {
        if (item == null) {
            Toast.makeText(activity, R.string.error_unable_to_open_document, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!MultimediaUtils.INSTANCE.isWithinSizeLimit(item, maxFileSize)) {
            File file = new File(ImageUtil.getMediaDir(activity), item.getFilename());
            if (file.exists() && !file.delete()) {
                Log.e(TAG, "Could not delete " + file.getName());
            }
            MultimediaUtils.INSTANCE.notifyCancelled(listener);
            return;
        }
        addItemToController(activity, activityId, inputCode, item, ITEM_STATUS.NOT_STARTED);
        if (callback != null) {
            callback.onFileSelected(uri);
        }
    }
}
