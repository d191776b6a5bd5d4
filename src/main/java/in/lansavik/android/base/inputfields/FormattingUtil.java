/*
 * Shows text in a TextView in the branded primary color. When push is enabled in config, the text
 * is first masked with the lead fetch limit. A null context or view, or empty text, leaves the
 * view untouched.
 */
package in.lansavik.android.base.inputfields;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.ui.UiUtil;

import app.config.ConfigAccessor;

public class FormattingUtil {
    public static void setMaskedText(Context context, TextView textview, String text) {
        if(context == null || textview == null || TextUtils.isEmpty(text)) {
            return;
        }
        if(ConfigAccessor.isPushEnabled()) {
            text = StringUtils.getMaskedString(text, ConfigAccessor.getLeadFetchLimit());
        }
        textview.setText(text);
        textview.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
    }
}
