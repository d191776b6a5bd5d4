/*
 * Describes the media an input field accepts: file count bounds, MIME types, an access list and
 * SDK options. Media kinds can arrive as a list or as a single value. getMediaTypes merges the
 * two, and the document and photo checks build on it.
 */
package in.lansavik.android.base.model.inputfields;

import android.text.TextUtils;

import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.inputfields.BelrabexOptions;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class MultimediaOptions {

    @Getter @Setter
    private int maxFiles;

    @Getter @Setter
    private int minFiles;

    @Getter @Setter
    private List<String> mimeTypes;

    @Setter
    private String mediaType;
    private List<String> mediaTypes;

    @Getter @Setter
    private List<String> access;

    /**
     * True only when exactly one media kind is set and it is "document", ignoring case;
     * ["document", "photo"] gives false.
     */
    public boolean isMediaDocument() {
        return !Util.isListEmpty(getMediaTypes()) && getMediaTypes().size() == 1
                && "document".equalsIgnoreCase(getMediaTypes().get(0));
    }

    public boolean isMediaPhoto() {
        return !Util.isListEmpty(getMediaTypes()) && getMediaTypes().size() == 1
                && "photo".equalsIgnoreCase(getMediaTypes().get(0));
    }

    @Getter
    private BelrabexOptions sdk;


    public enum SOURCE_TYPE {
        CAMERA,
        GALLERY,
        LOCAL_STORAGE
    }

    /**
     * Falls back to the single {@code mediaType} when no list is set.
     */
    public List<String> getMediaTypes() {
        if (mediaTypes != null && mediaTypes.size() > 0) {
            return mediaTypes;
        }
        // The single value is wrapped in a new list and kept in mediaTypes, so later calls return
        // it through the first branch.
        if (!TextUtils.isEmpty(mediaType)) {
            mediaTypes = new ArrayList<>();
            mediaTypes.add(mediaType);
        }
        return mediaTypes;
    }
}
