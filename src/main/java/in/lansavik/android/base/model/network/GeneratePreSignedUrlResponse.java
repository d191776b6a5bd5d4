/*
 * Payload of a signed-URL reply, nested inside GenerateSignedUrlResponse. It holds a bucket name
 * and a map from string keys to MultimediaItem lists.
 */
package in.lansavik.android.base.model.network;

import in.lansavik.android.base.model.multimedia.MultimediaItem;

import java.util.HashMap;
import java.util.List;

public class GeneratePreSignedUrlResponse {

    private String bucket;

    private HashMap<String, List<MultimediaItem>> multimediaResponse;

    public GeneratePreSignedUrlResponse() {

    }

    public String getBucket() {
        return bucket;
    }

    /**
     * Despite its list-like name, this returns the multimediaResponse map itself.
     */
    public HashMap<String, List<MultimediaItem>> getListOfMultimedia() {
        return multimediaResponse;
    }

}
