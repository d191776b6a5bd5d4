package strings;

import com.getvymo.android.R;

/**
 * Texts of a confirmation dialog opened without a config.
 */
public final class DialogStringRes {

    public static final int defaultTitle = R.string.confirmation_dialog_title;

    public static final int defaultMessage = R.string.confirmation_dialog_message;

    public static final int defaultPositiveText = R.string.ok;

    private DialogStringRes() {
    }
}
