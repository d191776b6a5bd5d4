/*
 * One entry of a signed URL request: a field code and the multimedia items that go with it.
 */
package in.lansavik.android.core.models.network;

import in.lansavik.android.core.models.multimedia.MultimediaItem;

import java.util.List;

public class SignedUrlRequestElements {

    private String fieldCode;
    private List<MultimediaItem> fileAttributes;

    public void setFileAttributes(List<MultimediaItem> multimediaList) {
        this.fileAttributes = multimediaList;
    }

    /**
     * Stores into fieldCode; neither field has a getter.
     */
    public void setFileCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

}
