/*
 * Single-method contract that is handed a BaseLoginActivity through onAttach.
 */
package in.lansavik.android.base.login;

public interface LoginActivityCallback {
    void onAttach(BaseLoginActivity activity);
}
