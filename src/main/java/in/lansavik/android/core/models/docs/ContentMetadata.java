/*
 * Descriptive data for one content item: file name, mimetype, URI, short URL, length, description,
 * topic, category, module, tags, meta strings, allowed actions, a thumbnail, blob details and a
 * viewed flag. It is a plain holder with no logic, and every field starts null. Most fields have
 * both a getter and a setter. Tags and viewed have getters only.
 */
package in.lansavik.android.core.models.docs;

import in.lansavik.android.core.models.common.CodeName;

import java.util.List;

public class ContentMetadata {
    private String categoryCode;
    private String contentModule;
    private String description;
    private String fileName;
    /**
     * Length is held as text, not as a number, so callers must parse it themselves.
     */
    private String length;
    /**
     * Explicitly null, so callers must check before iterating; getMeta never returns an empty list
     * in its place.
     */
    private List<String> meta = null;
    private String topicName;
    private String uri;
    /**
     * Also starts null rather than as an empty list.
     */
    private List<CodeName> allowedActions = null;
    private String mimetype;
    /**
     * A boxed Boolean, so three states are possible: true, false or null when unknown.
     */
    private Boolean viewed;
    private Thumbnail thumbnail;
    private String shortUrl;
    private String topicCode;
    /**
     * There is no setter for this field in the class.
     */
    private List<String> tags;
    /**
     * Nested holder whose item list is reached as getBlobDetails().getItems(). Either step can be
     * null.
     */
    private BlobDetails blobDetails;

    public List<CodeName> getAllowedActions() {
        return allowedActions;
    }

    public BlobDetails getBlobDetails() {
        return blobDetails;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getContentModule() {
        return contentModule;
    }

    public String getDescription() {
        return description;
    }

    public String getFileName() {
        return fileName;
    }

    public String getLength() {
        return length;
    }

    public List<String> getMeta() {
        return meta;
    }

    public String getMimetype() {
        return mimetype;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public List<String> getTags() {
        return tags;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public String getTopicCode() {
        return topicCode;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Returns the boxed value as it is. Assigning it to a primitive boolean throws
     * NullPointerException when it is null.
     */
    public Boolean isViewed() {
        return viewed;
    }


    public void setAllowedActions(List<CodeName> allowedActions) {
        this.allowedActions = allowedActions;
    }

    public void setBlobDetails(BlobDetails blobDetails) {
        this.blobDetails = blobDetails;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setContentModule(String contentModule) {
        this.contentModule = contentModule;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setMeta(List<String> meta) {
        this.meta = meta;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public void setThumbnail(Thumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTopicCode(String topicCode) {
        this.topicCode = topicCode;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
