/*
 * Content item that extends the code/name base with an assessment, a category, a metadata block
 * and a preview flag. It takes part in Android parceling through the CREATOR and the parcel
 * methods. Category, metadata and preview have setters, while the assessment is only read.
 */
package in.lansavik.android.core.models.docs;

import android.os.Parcel;
import android.os.Parcelable;

import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.config.docs.ContentCategory;

public class Content extends CodeName {
    /**
     * Public string constant "learn" for callers to compare against.
     */
    public static final String LEARN = "learn";
    /**
     * Android uses this creator to rebuild Content objects and to size typed arrays when
     * unparceling.
     */
    public static final Parcelable.Creator<Content> CREATOR = new Parcelable.Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };
    /**
     * Getter only, so it stays null unless something other than these setters fills it.
     */
    private CodeName assessment;
    private ContentCategory category;
    private ContentMetadata contentMetadata;
    /**
     * Primitive, so a new Content is not a preview until setPreview(true) is called.
     */
    private boolean preview;

    public Content() {
    }

    protected Content(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning the parcel carries no special objects such as file descriptors.
        return 0;
    }

    public CodeName getAssessment() {
        return assessment;
    }


    public ContentCategory getCategory() {
        return category;
    }

    public ContentMetadata getContentMetadata() {
        return contentMetadata;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setCategory(ContentCategory category) {
        this.category = category;
    }

    public void setContentMetadata(ContentMetadata contentMetadata) {
        this.contentMetadata = contentMetadata;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

}
