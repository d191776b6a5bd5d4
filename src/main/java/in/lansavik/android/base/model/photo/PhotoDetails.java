/*
 * Holds metadata for one photo: its bucket, file name, path, MIME type, pixel width and height,
 * and byte size, all set at construction. Only bucket, file name and path can be read back. File
 * name and path can only be replaced together.
 */
package in.lansavik.android.base.model.photo;

public class PhotoDetails {
    private String bucket;
    private String filename;
    private String path;
    private String mime;
    private int width;
    private int height;
    private long size;

    public PhotoDetails(String bucket, String filename, String path, String mime, int width, int height, long size) {
        this.bucket = bucket;
        this.filename = filename;
        this.path = path;
        this.mime = mime;
        this.width = width;
        this.height = height;
        this.size = size;
    }

    public String getBucket() {
        return bucket;
    }

    public String getFilename() {
        return filename;
    }

    public String getPath() {
        return path;
    }

    /**
     * Both values change in one call, so callers update them as a pair. Neither value is checked
     * against the other.
     */
    public void setFilenameAndPath(String filename, String path) {
        this.filename = filename;
        this.path = path;
    }
}
