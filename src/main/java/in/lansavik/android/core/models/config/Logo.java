package in.lansavik.android.core.models.config;

/**
 * A logo of the client branding: the image URL that the side menu shows.
 */
public class Logo {

    private String url;

    public String getUrl() {
        return url;
    }
}
