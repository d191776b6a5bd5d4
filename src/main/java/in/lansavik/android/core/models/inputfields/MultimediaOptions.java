/*
 * Holds settings for a multimedia input field: accepted media and MIME types, a size limit with
 * its unit, minimum and maximum file counts, an access list, an auto-upload flag and a nested
 * options object. getMediaTypes turns the single mediaType into the list form, and isMediaDocument
 * and isMediaPhoto build on that list.
 */
package in.lansavik.android.core.models.inputfields;

import android.text.TextUtils;

import in.lansavik.android.core.models.multimedia.FileSizeUnit;
import in.lansavik.android.core.models.util.Util;

import java.util.ArrayList;
import java.util.List;

public class MultimediaOptions {
    public static final String MULTIMEDIA_TYPE_DOCUMENT = "document";
    public static final String MULTIMEDIA_TYPE_PHOTO = "photo";
    private String mediaType;
    private List<String> mediaTypes;
    private long maxSize;
    private FileSizeUnit dataSizeUnit;
    private boolean allowAutoUpload;
    private List<String> mimeTypes;
    private int maxFiles;
    private List<String> access;
    private int minFiles;
    private BelrabexOptions sdk;

    public List<String> getAccess() {
        return this.access;
    }

    public FileSizeUnit getDataSizeUnit() {
        return this.dataSizeUnit;
    }

    public int getMaxFiles() {
        return this.maxFiles;
    }

    public long getMaxSize() {
        return this.maxSize;
    }

    /**
     * A non-empty mediaTypes list is returned as is. Otherwise a non-empty mediaType is wrapped in
     * a new one-element list, which is stored in mediaTypes and returned on later calls. If both
     * are empty, the result is whatever mediaTypes holds, which may be null or an empty list.
     */
    public List<String> getMediaTypes() {
        if (this.mediaTypes != null && this.mediaTypes.size() > 0) {
            return this.mediaTypes;
        }
        if (!TextUtils.isEmpty(this.mediaType)) {
            this.mediaTypes = new ArrayList();
            this.mediaTypes.add(this.mediaType);
        }
        return this.mediaTypes;
    }

    public List<String> getMimeTypes() {
        return this.mimeTypes;
    }

    public int getMinFiles() {
        return this.minFiles;
    }

    public BelrabexOptions getSdk() {
        return this.sdk;
    }

    public boolean isAutoUploadAllowed() {
        return this.allowAutoUpload;
    }

    /**
     * This is true only when the list has exactly one entry equal to "document", ignoring case.
     * For example, ["Document"] passes but ["document", "photo"] does not.
     */
    public boolean isMediaDocument() {
        return !Util.isListEmpty(getMediaTypes()) && getMediaTypes().size() == 1 && MULTIMEDIA_TYPE_DOCUMENT.equalsIgnoreCase(getMediaTypes().get(0));
    }

    public boolean isMediaPhoto() {
        return !Util.isListEmpty(getMediaTypes()) && getMediaTypes().size() == 1 && MULTIMEDIA_TYPE_PHOTO.equalsIgnoreCase(getMediaTypes().get(0));
    }

    public void setAccess(List<String> access) {
        this.access = access;
    }

    public void setMaxFiles(int maxFiles) {
        this.maxFiles = maxFiles;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setMimeTypes(List<String> mimeTypes) {
        this.mimeTypes = mimeTypes;
    }

    public void setMinFiles(int minFiles) {
        this.minFiles = minFiles;
    }

    public enum SOURCE_TYPE {
        CAMERA,
        GALLERY,
        LOCAL_STORAGE
    }
}
