package in.lansavik.android.core.models.config;

/**
 * A logo of the client branding; no caller reads into it.
 */
public class Logo {
}
