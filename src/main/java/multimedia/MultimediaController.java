/*
 * Tracks and drives uploads of media files attached to form inputs, keeping per-item statuses in
 * MultimediaItemState lists inside the MultimediaGroups of a MultimediaStateRegistry. Items enter
 * through queueUploads or prepareFromPending; startUploads counts statuses and, when items are
 * still to start, prepareUploads marks them READY_FOR_UPLOAD and asks the server for pre-signed
 * URLs, after which each file is copied to its server-given name in the media directory and
 * uploaded. Missing or failed responses turn waiting items FAILED, which countStatuses counts as
 * still to start. getMultimediaJson and updatePendingInputs merge the registry with the stored
 * signed-URL response to rewrite a pending item's multimedia inputs.
 */
package multimedia;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import api.ApiRequest;
import api.ResponseCallback;

import app.config.DataController;
import app.network.RetrofitClient;

import media.upload.MultiMediaUploadsCount;
import media.upload.MultimediaGroup;
import media.upload.MultimediaItemState;
import media.upload.MultimediaStateRegistry;

import in.lansavik.android.base.multimedia.exception.MultimediaException;
import in.lansavik.android.base.photo.ImageUtil;
import in.lansavik.android.base.photo.PhotoFileCreator;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.multimedia.ITEM_STATUS;
import in.lansavik.android.core.models.multimedia.MultimediaFieldValue;
import in.lansavik.android.core.models.multimedia.MultimediaItem;
import in.lansavik.android.core.models.network.GenerateSignedUrlRequestBody;
import in.lansavik.android.core.models.network.GenerateSignedUrlResponse;
import in.lansavik.android.core.models.network.SignedUrlRequestElements;
import in.lansavik.android.core.models.pending.PendingItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Class that handles different functions related to multimedia upload.</p>
 * <p>
 * Registers a state for various multimedia entities.
 */
public class MultimediaController {
    /**
     * Processor count minus one, clamped to 1..4: 8 cores give 4, 3 give 2, and 1 gives max(1, 0)
     * = 1.
     */
    private static final int MAX_THREADS = Math.max(1, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4));
    private static final Executor executor = Executors.newFixedThreadPool(MAX_THREADS);

    /**
     * All work, including the media-directory check, the copy and the status updates, happens in
     * copyAndUpload.
     */
    static void uploadFile(final String mimeType, final String preSignedUrl, final String filename,
                           final String finalFileName, final MultimediaGroup multimediaGroup, final Context context) {
        copyAndUpload(mimeType, preSignedUrl, filename, finalFileName, multimediaGroup, context);
    }

    /**
     * Adds the given items to the group registered under stateName.
     */
    public static void queueUploads(Activity context, MultimediaStateRegistry multimediaState, String stateName,
                                    List<MultimediaItem> dataItems,
                                    ITEM_STATUS defaultStatus) throws Exception {
        // An empty dataItems list passes this check and adds nothing to the group.
        if (multimediaState == null || TextUtils.isEmpty(stateName) || dataItems == null) {
            throw new IllegalArgumentException("Null argument passed");
        } else {
            MultimediaGroup multimediaGroup = multimediaState.getGroup(stateName);
            // The group must already exist in the registry; otherwise a MultimediaException is
            // thrown and nothing is queued.
            if (multimediaGroup != null) {
                // itemStatus is reset for each item. An item with no URL and no status takes
                // defaultStatus. For example, [A with URL, B with neither] gives SUCCESS for A and
                // defaultStatus for B.
                ITEM_STATUS itemStatus = defaultStatus;
                List<MultimediaItemState> itemStates = new ArrayList<>();
                MultimediaItem item;
                for (int i = 0; i < dataItems.size(); i++) {
                    item = dataItems.get(i);
                    itemStatus = defaultStatus;
                    // Items that already have a pre-signed URL count as uploaded.
                    if (!TextUtils.isEmpty(item.getPreSignedUrl())) {
                        itemStatus = ITEM_STATUS.SUCCESS;
                    } else if (item.getItemStatus() != null) {
                        itemStatus = item.getItemStatus();
                    }
                    itemStates.add(new MultimediaItemState(item, itemStatus));
                }
                // group knows how to map an object for the state.
                multimediaGroup.addItems(itemStates);
            } else {
                throw new MultimediaException("Input state is not initialized");
            }
        }
    }

    /**
     * Counts are taken before prepareUploads changes any status. Example: 2 NOT_STARTED items with
     * nothing running or ready are sent for URLs and 2 is returned; with 1 IN_PROGRESS as well it
     * returns -1 even though the 2 were still sent.
     */
    public static int startUploads(MultimediaGroup[] multimediaGroups, Context context) {
        MultiMediaUploadsCount mediaUploadsCount = countStatuses(multimediaGroups);
        if (mediaUploadsCount.getYetToStart() > 0) {
            prepareUploads(multimediaGroups, context);
        }
        // A second call right after the first sees the items as READY_FOR_UPLOAD and returns -1
        // without requesting again.
        if (mediaUploadsCount.getRunningUploads() <= 0 && mediaUploadsCount.getReadyForUpload() <= 0) { // upload is not active or ready for upload.
            return mediaUploadsCount.getYetToStart();
        }
        return -1; // upload is running. so lets not disturb.
    }

    /**
     * Creates a file for just holding the version to be sent to s3
     *
     * @param src - source file.
     * @param dst - destination file.
     */
    private static void copyFile(File src, File dst) throws IOException {
        // Both streams close even when a read or write throws; the destination is overwritten, and
        // the loop stops when read returns -1 at end of file.
        try (InputStream inputStream = new FileInputStream(src);
             OutputStream outputStream = new FileOutputStream(dst)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
        }
    }

    public static MultimediaItem getMultimediaItem(MultimediaGroup multimediaGroup,
                                                   String fieldCodeId) {
        // Returns null when the group is null or has no entry for fieldCodeId.
        if (multimediaGroup != null && multimediaGroup.getItem(fieldCodeId) != null) {
            return multimediaGroup.getItem(fieldCodeId).getItem();
        } else {
            return null;
        }
    }

    /**
     * Builds the multimedia input value for one field of a pending item in three passes keyed by
     * inputKey_id, so each item id appears once. Example: local ids 1 (SUCCESS, with path) and 2
     * (NOT_STARTED) with a server response for 2 and 3 give the server's item 2 with local
     * attributes, skip 3, add local item 1, and leave 2 as the server copy in the last pass.
     */
    public static String getMultimediaJson(String inputKey, String pendingItemId, String mediaType) {

        String bucketName = null;
        Set<Integer> processedItems = new HashSet<>();
        try {
            Map<String, MultimediaItem> successMap = new HashMap<>();

            // get multimedia items
            MultimediaStateRegistry multimediaStateRegistry = MultimediaStateRegistry.get(pendingItemId);
            MultimediaGroup multimediaGroup = multimediaStateRegistry.getGroup(inputKey);
            List<MultimediaItemState> itemStates = multimediaGroup.getItems();
            // store for fast access.
            HashMap<Integer, MultimediaItemState> multimediaItemStateMap = new HashMap<>();
            for (MultimediaItemState multimediaItemState:itemStates) {
                multimediaItemStateMap.put(multimediaItemState.getItem().getid(), multimediaItemState);
            }

            // From GenerateSignedUrlResponse
            GenerateSignedUrlResponse maybeMultimediaSuccessItems = DataController.getMultimediaItemResponse();
            // The stored response comes from DataController, which requestSignedUrls feeds through
            // mergeMultimediaResponse.
            if (maybeMultimediaSuccessItems != null
                    && maybeMultimediaSuccessItems.getResult() != null
                    && maybeMultimediaSuccessItems.getResult().getListOfMultimedia() != null) {
                HashMap<String, List<MultimediaItem>> listOfMultimedia = maybeMultimediaSuccessItems.getResult().getListOfMultimedia();
                List<MultimediaItem> items = listOfMultimedia.get(inputKey);
                if (!Util.isListEmpty(items)) {
                    for (MultimediaItem item : items) {
                        // Iterate through items to add attributes
                        for (MultimediaItemState multimediaItemState:itemStates) {
                            if(item.getid() == multimediaItemState.getItem().getid()) {
                                item.setAttributes(multimediaItemStateMap.get(multimediaItemState.getItem().getid()).getItem().getAttributes());
                            }
                        }

                        // Server items with no local state of the same id are left out.
                        if (multimediaItemStateMap.get(item.getid()) == null){
                            // this is not the received items so we don't want to process it
                            continue;
                        }

                        String key = inputKey + "_" + item.getid();
                        successMap.put(key, item);
                        processedItems.add(item.getid());
                    }
                }
            }

            // Successful items from the local state.
            for (MultimediaItemState multimediaItemState : itemStates) {
                MultimediaItem multimediaItem = multimediaItemState.getItem();
                // Local SUCCESS items with a path replace any server entry under the same key;
                // bucketName ends as the last such item's bucket unless the server result sets it
                // below.
                if (multimediaItemState.getStatus() == ITEM_STATUS.SUCCESS && !TextUtils.isEmpty(multimediaItem.getPath())) {
                    bucketName = multimediaItem.getBucket();
                    multimediaItem.setItemStatus(multimediaItemState.getStatus());
                    successMap.put(inputKey + "_" + multimediaItem.getid(), multimediaItem);
                    processedItems.add(multimediaItem.getid());
                }
            }


            // Remaining local items are added with their local status, so pending and failed items
            // still appear in the value.
            for (MultimediaItemState multimediaItemState : itemStates) {
                MultimediaItem multimediaItem = multimediaItemState.getItem();
                if (!processedItems.contains(multimediaItem.getid())) {
                    multimediaItem.setItemStatus(multimediaItemState.getStatus());
                    successMap.put(inputKey + "_" + multimediaItem.getid(), multimediaItem);
                    processedItems.add(multimediaItem.getid());
                }
            }

            if(successMap.size() >0) {
                // A server result, when present, decides the bucket even over a local one.
                if(maybeMultimediaSuccessItems != null && maybeMultimediaSuccessItems.getResult() != null) {
                    bucketName = maybeMultimediaSuccessItems.getResult().getBucket();
                }
                MultimediaFieldValue multimediaFieldValue = new MultimediaFieldValue(bucketName, mediaType,
                        new ArrayList<>(successMap.values()));
                // The value is wrapped in an extra pair of braces; updatePendingInputs and
                // allItemsUploaded strip one leading and one trailing character before parsing.
                return "{" + Gson.getInstance().toJson(multimediaFieldValue) + "}";
            } // else we don't need to create an json value at all !!!
        } catch (Exception e) {
            Log.e("MultimediaController", e.getMessage());
        }
        return Gson.getInstance().toJson(
                new MultimediaFieldValue()
        );
    }

    /**
     * Builds the multimedia state of a pending item from its stored inputs.
     */
    public static MultimediaStateRegistry prepareFromPending(PendingItem pendingItem) {
        // The registry is created for the pending item's id and then fetched; it ends with one
        // group per multimedia input field.
        MultimediaStateRegistry.create(pendingItem.getId());
        MultimediaStateRegistry multimediaStateRegistry = MultimediaStateRegistry.get(pendingItem.getId());
        JSONObject activityBodyJSON;
        try {
            activityBodyJSON = new JSONObject(pendingItem.getBody());
            // A missing inputs key throws JSONException, which is caught and leaves the registry
            // without groups from this call; other exceptions, such as Gson parse errors,
            // propagate.
            String inputsString = activityBodyJSON.getString("inputs");
            if (inputsString != null && !TextUtils.isEmpty(inputsString)) {
                Type type = new TypeToken<List<InputFieldValue>>() {
                }.getType();
                List<InputFieldValue> fields = (List<InputFieldValue>) Gson.getInstance().fromJson(inputsString, type);
                if (!Util.isListEmpty(fields)) {
                    for (InputFieldValue field : fields) {
                        if ("multimedia".equals(field.getType())) {
                            MultimediaFieldValue multimediaFieldValue = Gson.getInstance().fromJson(field.getValue(), MultimediaFieldValue.class);

                            List<MultimediaItem> multimediaItems = multimediaFieldValue.getItems();
                            // We need the data items of the group.
                            MultimediaGroup multimediaGroup = multimediaStateRegistry.createGroup(field.getCode());
                            List<MultimediaItemState> itemStates = new ArrayList<>();
                            for (MultimediaItem item : multimediaItems) {
                                ITEM_STATUS item_status = ITEM_STATUS.NOT_STARTED;
                                // Items that already carry both a bucket and a path count as
                                // uploaded; all others start as NOT_STARTED and will be sent for
                                // URLs.
                                if (!TextUtils.isEmpty(item.getBucket())
                                        && !TextUtils.isEmpty(item.getPath())) {
                                    item_status = ITEM_STATUS.SUCCESS;
                                }
                                itemStates.add(new MultimediaItemState(item, item_status));
                            }
                            // group knows how to map an object for the state.
                            multimediaGroup.addItems(itemStates);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, "MultimediaController");
        }
        return multimediaStateRegistry;
    }

    /**
     * Example: statuses SUCCESS, FAILED, NOT_STARTED and IN_PROGRESS give yetToStart 2,
     * readyForUpload 0 and runningUploads 1; SUCCESS items are not counted, and a null array gives
     * an empty count.
     */
    public static MultiMediaUploadsCount countStatuses(MultimediaGroup[] multimediaGroups) {
        MultiMediaUploadsCount emptyCount = new MultiMediaUploadsCount();
        if (multimediaGroups == null) {
            return emptyCount;
        }
        int yetToStart = 0, readyForUpload = 0, runningUploads = 0;
        for (MultimediaGroup multimediaGroup : multimediaGroups) {
            List<MultimediaItemState> items = multimediaGroup.getItems();
            for (MultimediaItemState item : items) {
                ITEM_STATUS itemStatus = item.getStatus();
                if (itemStatus == ITEM_STATUS.IN_PROGRESS) {
                    runningUploads++;
                } else if (itemStatus == ITEM_STATUS.FAILED || itemStatus == ITEM_STATUS.NOT_STARTED) {
                    yetToStart++;
                } else if (itemStatus == ITEM_STATUS.READY_FOR_UPLOAD) {
                    readyForUpload++;
                }  // success, nothing to do.
            }
        }
        return new MultiMediaUploadsCount(yetToStart, readyForUpload, runningUploads);
    }

    /**
     * On a non-empty response, every returned item is uploaded from its local filename, matched by
     * id, to the server-given filename, and then the response is stored for getMultimediaJson; any
     * other outcome fails the items still waiting.
     */
    private static void requestSignedUrls(GenerateSignedUrlRequestBody requestBody, final HashMap<Integer, String> filenames, final Context context, final HashMap<String, MultimediaGroup> multimediaGroups, final HashMap<Integer, String> labels) {
        ApiRequest apiRequest = new ApiRequest(new ResponseCallback<GenerateSignedUrlResponse>() {
            @Override
            public void onSuccess(GenerateSignedUrlResponse response) {
                if (response != null && response.getResult() != null) {
                    HashMap<String, List<MultimediaItem>> signedUrlListOfMultimedia = response.getResult().getListOfMultimedia();
                    if (signedUrlListOfMultimedia != null && signedUrlListOfMultimedia.size() > 0) {
                        // upload all items and save upload status into the participating groups !!!
                        for (String code : signedUrlListOfMultimedia.keySet()) {
                            for (MultimediaItem item : signedUrlListOfMultimedia.get(code)) {
                                String mimeType = item.getMime(), preSignedUrl = item.getPreSignedUrl(),
                                        filename = item.getFilename();
                                // Each upload starts with a retry count of 0 and the label saved
                                // locally for its id, or an empty label if there is none.
                                item.setRetryCount(0);
                                if (labels != null)
                                    item.setLabel(labels.containsKey(item.getid()) ? labels.get(item.getid()) : "");
                                // An id with no local filename gives an empty source name; a null
                                // map gives null.
                                String matchingFile = filenames != null ? (filenames.containsKey(item.getid()) ? filenames.get(item.getid()) : "") : null;
                                if (labels != null)
                                    item.setLabel(labels.containsKey(item.getid()) ? labels.get(item.getid()) : "");
                                // The group under the response code is passed along, or null when
                                // the group map is null.
                                uploadFile(mimeType, preSignedUrl, matchingFile, filename,
                                        (multimediaGroups != null) ? multimediaGroups.get(code) : null, context);
                            }
                        }
                        DataController.mergeMultimediaResponse(response);
                    } else {
                        failMissingUploads(multimediaGroups, filenames);
                    }
                } else {
                    failMissingUploads(multimediaGroups, filenames);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.e("MultimediaController", "onTaskFailed: " + errorMessage);
                // Items still waiting for a pre-signed URL are marked as failed.
                failMissingUploads(multimediaGroups, filenames);
            }
        });
        try {
            // A GeneralSecurityException while building the client or call marks the waiting items
            // FAILED right away.
            apiRequest.execute(RetrofitClient.getS3UrlApi().generatePreSignedUrl(requestBody));
        } catch (GeneralSecurityException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, "MultimediaController");
            failMissingUploads(multimediaGroups, filenames);
        }
    }

    /**
     * Marking items READY_FOR_UPLOAD before the request keeps a later startUploads from requesting
     * them twice; the request is built and sent even when no group contributes items.
     */
    public static void prepareUploads(MultimediaGroup[] multimediaGroups, Context context) {
        List<SignedUrlRequestElements> signedUrlRequests = new ArrayList<>();
        HashMap<Integer, String> filenames = new HashMap<>();
        HashMap<Integer, String> labels = new HashMap<>();
        HashMap<String, MultimediaGroup> multimediaGroupMap = new HashMap<>();
        GenerateSignedUrlRequestBody requestBody = new GenerateSignedUrlRequestBody();
        for (MultimediaGroup multimediaGroup : multimediaGroups) {
            SignedUrlRequestElements signedUrlRequest = new SignedUrlRequestElements();
            // Only items that are not uploaded, in progress or ready for upload are picked.
            List<MultimediaItem> itemsList = new ArrayList<>();
            for (MultimediaItemState item : multimediaGroup.getItems()) {
                String filename = item.getItem().getFilename();
                // Items with no MIME type are never requested and keep their status.
                if (item.getItem().getMime() != null
                        && ITEM_STATUS.SUCCESS != item.getStatus()
                        && ITEM_STATUS.IN_PROGRESS != item.getStatus()) {
                    if (ITEM_STATUS.READY_FOR_UPLOAD != item.getStatus()) { // Ignore items already ready for upload
                        itemsList.add(item.getItem());
                        // filenames and labels are keyed by item id so the response handler can
                        // match returned items back to local files.
                        filenames.put(item.getItem().getid(), filename);
                        labels.put(item.getItem().getid(), item.getItem().getLabel());
                        ITEM_STATUS status = ITEM_STATUS.READY_FOR_UPLOAD;
                        // updateItemStatus is given the local filename, as copyAndUpload and
                        // failMissingUploads also do.
                        multimediaGroup.updateItemStatus(item.getItem().getFilename(), status, null);
                    }
                }
            }
            if (!Util.isListEmpty(itemsList)) {
                // Groups contributing no items are left out of both the request and the map later
                // used for failures.
                signedUrlRequest.setFileCode(multimediaGroup.getId());
                signedUrlRequest.setFileAttributes(itemsList);
                signedUrlRequests.add(signedUrlRequest);
                multimediaGroupMap.put(multimediaGroup.getId(), multimediaGroup);
            }
        }
        requestBody.setSignedUrlRequests(signedUrlRequests);
        // Requests the signed URLs and uploads the files once they arrive.
        requestSignedUrls(requestBody, filenames, context, multimediaGroupMap, labels);
    }

    /**
     * Example: the string getMultimediaJson returns, an object wrapped in one more pair of braces,
     * loses its first and last character before parsing. The result is true only when the list is
     * non-empty and every item has a pre-signed URL; an empty list, blank input or any parse error
     * gives false.
     */
    public static boolean allItemsUploaded(String multimediaData) {
        boolean isTrue = false;
        try {
            if (!TextUtils.isEmpty(multimediaData)) {
                if (multimediaData.startsWith("\"") || multimediaData.startsWith("{")) {
                    multimediaData = multimediaData.substring(1);
                    multimediaData = multimediaData.substring(0, multimediaData.length() - 1);
                }
                MultimediaFieldValue multimediaFieldValue = Gson.getInstance().fromJson(multimediaData, MultimediaFieldValue.class);
                if (multimediaFieldValue != null) {
                    List<MultimediaItem> items = multimediaFieldValue.getItems();
                    if (!Util.isListEmpty(items)) {
                        isTrue = true;
                        for (MultimediaItem item : items) {
                            if (TextUtils.isEmpty(item.getPreSignedUrl())) {
                                isTrue = false;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Do nothing
        }
        return isTrue;
    }

    public static boolean isUploadComplete(MultimediaStateRegistry multimediaState) {
        boolean uploadComplete = false;
        // A null registry is reported to Crashlytics and judged by a fresh empty count instead of
        // throwing.
        if (multimediaState == null) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("multimediaState is null"));
            uploadComplete = new MultiMediaUploadsCount().isEmpty();
        } else {
            // Completion is whatever isEmpty reports for the counts of all groups; FAILED and
            // NOT_STARTED items are counted as yet to start.
            uploadComplete = countStatuses(multimediaState.getGroups()).isEmpty();
        }
        return uploadComplete;
    }

    public static void setItemStatus(MultimediaStateRegistry registry, String fieldName, String fileName, ITEM_STATUS status) {
        // The group for fieldName must exist; the status is passed to the group's removeItem
        // together with the file name.
        registry.getGroup(fieldName).removeItem(fileName, status);
    }

    public static void updatePendingInputs(PendingItem pendingItem) {
        JsonObject activityBodyJson = Gson.getInstance().fromJson(pendingItem.getBody(), JsonObject.class);
        // The inputs element is serialized back to text and parsed as a list of fields; a body
        // without inputs makes get return null and the call throws.
        String inputsString = activityBodyJson.get("inputs").toString();
        if (inputsString != null && !TextUtils.isEmpty(inputsString)) {
            Type type = new TypeToken<List<InputFieldValue>>() {
            }.getType();
            List<InputFieldValue> fields = (List<InputFieldValue>) Gson.getInstance().fromJson(inputsString, type);
            if (!Util.isListEmpty(fields)) {
                for (InputFieldValue field : fields) {
                    if ("multimedia".equals(field.getType())) {
                        MultimediaFieldValue multimediaFieldValue = Gson.getInstance().fromJson(field.getValue(), MultimediaFieldValue.class);
                        // The field's stored media type is kept while its items and bucket are
                        // rebuilt from the registry and the stored signed-URL response.
                        String inputValue = MultimediaController.getMultimediaJson(field.getCode(), pendingItem.getId(), multimediaFieldValue.getMediaType());
                        // Drops the extra braces getMultimediaJson adds, leaving the plain object
                        // text as the field value.
                        if (inputValue.startsWith("\"") || inputValue.startsWith("{")) {
                            inputValue = inputValue.substring(1);
                            inputValue = inputValue.substring(0, inputValue.length() - 1);
                        }
                        field.setValue(inputValue);
                    }
                }
            }
            // The updated fields replace inputs as a JSON tree, and the whole body is rewritten on
            // the pending item.
            activityBodyJson.add("inputs", Gson.getInstance().toJsonTree(fields));
            pendingItem.setBody(activityBodyJson.toString());
        }
    }

    // failures related functions.
    public static void failMissingUploads(Map<String, MultimediaGroup> multimediaGroupMap, Map<Integer, String> filenames) {
        for (Map.Entry<String, MultimediaGroup> multimediaGroupEntry : multimediaGroupMap.entrySet()) {
            MultimediaGroup multimediaGroup = multimediaGroupEntry.getValue();
            for (MultimediaItemState item : multimediaGroup.getItems()) {
                if (item.getStatus() == ITEM_STATUS.READY_FOR_UPLOAD
                        && filenames.containsKey(item.getItem().getid())) {
                    // All those items for which we received no response are considered to be failed.
                    multimediaGroup.updateItemStatus(filenames.get(item.getItem().getid()), ITEM_STATUS.FAILED, null);
                }
            }
        }
    }

    public static int startStateUploads(MultimediaStateRegistry multimediaState, Context context) {
        int remaining;
        // Unlike isUploadComplete, a null registry is reported and then thrown as
        // IllegalArgumentException.
        if (multimediaState == null) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("multimediaState is null"));
            throw new IllegalArgumentException("Null argument passed");
        } else {
            // Returns the result of startUploads: the number of items just sent for URLs, 0 when
            // none, or -1 while uploads are running or waiting.
            remaining = MultimediaController.startUploads(multimediaState.getGroups(), context);
        }
        return remaining;
    }

    // Functions related to upload of data to S3.

    /**
     * Copies the original file to the file to be uploaded (falling back to renaming it)
     * and uploads it using the url provided.
     *
     */
    private static void copyAndUpload(final String mimeType, final String preSignedUrl, final String filename,
                                      final String finalFileName, final MultimediaGroup multimediaGroup, final Context context) {
        // filename is the local capture name and finalFileName the server-given name; both are
        // taken relative to the media directory.
        File fileSrc = new File(ImageUtil.getMediaDir(context), filename);
        File fileDst = new File(ImageUtil.getMediaDir(context), finalFileName);
        // The server-given name must resolve under the media directory; a name like ../x.jpg fails
        // the item, and nothing is copied or uploaded.
        if (!isInsideDir(new File(ImageUtil.getMediaDir(context), "."), fileDst)) {
            Log.e("MultimediaController", "Upload file name outside media directory: " + finalFileName);
            if (multimediaGroup != null) {
                multimediaGroup.updateItemStatus(filename, ITEM_STATUS.FAILED, null);
            }
            return;
        }
        RequestBody requestBody = null;
        int counter = 0;
        try {
            // The upload reads the copy, so the source file stays in place when copying works.
            copyFile(fileSrc, fileDst); // copies the actual file to destination file that is supposed to be uploaded.
            requestBody = RequestBody.create(MediaType.parse(mimeType), fileDst);
        } catch (IOException ex) {
            // If copying fails, the source is renamed to the destination, trying up to 5 times; if
            // every rename fails, requestBody stays null and is passed on as null.
            do {
                if (fileSrc.renameTo(fileDst)) {
                    requestBody = RequestBody.create(MediaType.parse(mimeType), fileDst);
                    break;
                }
                counter++;
            }
            while (counter < 5);
        }
        // uploadToS3 receives the local filename so status updates reach the item under the same
        // key as before.
        PhotoFileCreator.uploadToS3(preSignedUrl, mimeType, multimediaGroup, filename, requestBody);
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            // The trailing separator stops sibling paths from matching. Example: base /data/media
            // accepts /data/media/a.jpg but not /data/media2/a.jpg.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside.
            return false;
        }
    }
}
