/*
 * Declares what input fields provide on top of InputFieldBase: taking values, placeholder and
 * validity state, and handling intents started through startForResult with a string request code.
 */
package in.lansavik.android.base.inputfields;

import android.content.Intent;

import java.util.Map;

import vf.InputFieldBase;

public interface InputField extends InputFieldBase {
    void startForResult(Intent intent, String requestCode);

    void setValues(Map<String, String> vcsFileName);

    void handleIntent(Intent intent);

    void setValue(String value);

    void setPlaceholder(String placeholder);

    void setValidity(boolean valid, String message);

    enum EditMode {
        READ,
        WRITE,
        AUTO,
        PARTIAL
    }

    enum DisplayMode {
        OLD,
        NEW
    }


}
