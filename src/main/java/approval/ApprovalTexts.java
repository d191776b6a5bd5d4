package approval;

import android.content.Context;
import android.text.TextUtils;

import com.getvymo.android.R;

/**
 * Texts shown on forms that go through approval.
 */
public final class ApprovalTexts {

    public static final ApprovalTexts textSource = new ApprovalTexts();

    private ApprovalTexts() {
    }

    /** The given text for a form that has no fields to fill, else the default message. */
    public String getEmptyFormText(String text, Context context) {
        return TextUtils.isEmpty(text) ? context.getString(R.string.empty_form_message) : text;
    }
}
