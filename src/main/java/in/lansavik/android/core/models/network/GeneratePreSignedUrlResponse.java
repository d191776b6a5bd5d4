/*
 * Result payload that maps each string key to a list of multimedia items and also holds a bucket
 * name. The map is stored and returned as the same HashMap instance, and the bucket has only a
 * getter.
 */
package in.lansavik.android.core.models.network;

import in.lansavik.android.core.models.multimedia.MultimediaItem;

import java.util.HashMap;
import java.util.List;

public class GeneratePreSignedUrlResponse {

    private HashMap<String, List<MultimediaItem>> multimediaResponse;

    private String bucket;

    public String getBucket() {
        return bucket;
    }

    public void setMultimediaResponse(HashMap<String, List<MultimediaItem>> multimediaResponse) {
        this.multimediaResponse = multimediaResponse;
    }
    public HashMap<String, List<MultimediaItem>> getListOfMultimedia() {
        return multimediaResponse;
    }
}
