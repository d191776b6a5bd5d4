/*
 * Immutable pairing of an int code with a Bundle; the caller's Bundle reference is kept.
 */
package app.ui.model;

import android.os.Bundle;

public class CodedBundle {
    private int code;
    private Bundle bundle;

    public CodedBundle(int code, Bundle bundle) {
        this.code = code;
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public int getCode() {
        return code;
    }
}
