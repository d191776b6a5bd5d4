/*
 * One entry of a signed-URL request: a field code plus the MultimediaItem list for that field,
 * both filled through setters only.
 */
package in.lansavik.android.base.model.network;

import in.lansavik.android.base.model.multimedia.MultimediaItem;

import java.util.List;

public class SignedUrlRequestElements {

    private String fieldCode;

    private List<MultimediaItem> fileAttributes;

    public SignedUrlRequestElements(){

    }

    public void setFileAttributes(List<MultimediaItem> fileAttributes) {
        this.fileAttributes = fileAttributes;
    }

    /**
     * Despite its name, this setter writes the fieldCode field.
     */
    public void setFileCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }
}
