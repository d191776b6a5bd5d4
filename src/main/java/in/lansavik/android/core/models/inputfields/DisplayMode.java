package in.lansavik.android.core.models.inputfields;

/**
 * Two display modes, OLD and NEW, with no data of their own.
 */
public enum DisplayMode {
    OLD,
    NEW;

}
