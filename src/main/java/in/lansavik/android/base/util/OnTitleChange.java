package in.lansavik.android.base.util;

/**
 * The interface On Title change
 *
 */

public interface OnTitleChange {
    /** Callback when title change happens */
    public void onTitleChange(String title);
}
