/*
 * Describes one content entry: its module, file name, mimetype, length, uri and short URL, topic
 * and category codes, tags and meta strings, allowed actions, a nested BlobDetails holding
 * multimedia items, and an optional Thumbnail. Most fields have a getter and setter pair.
 * topicName, viewed and tags have only getters in this class.
 */
package in.lansavik.android.base.model.docs;

import in.lansavik.android.base.model.common.CodeName;

import java.util.List;

public class ContentMetadata {

    private String contentModule;

    /**
     * Length is stored as text, so callers must parse it before doing arithmetic, and a
     * non-numeric value fails at that point.
     */
    private String length;

    private String description;

    private String mimetype;

    private String fileName;

    private String uri;

    /**
     * The explicit null initializers match the Java default, so an unset list reads as null rather
     * than empty; check for null before iterating.
     */
    private List<CodeName> allowedActions = null;

    private String topicCode;

    private BlobDetails blobDetails;

    private List<String> meta = null;

    private Thumbnail thumbnail;

    private String shortUrl;

    private String categoryCode;

    private String topicName;

    /**
     * The boxed Boolean gives three states: true, false, or null when unknown. Unboxing a null
     * result of isViewed throws NullPointerException.
     */
    private Boolean viewed;

    private List<String> tags;

    /**
     * List getters return the stored reference, so callers share the list with this object.
     */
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
