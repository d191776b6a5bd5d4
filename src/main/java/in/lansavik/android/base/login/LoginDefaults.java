/*
 * Declares a final class without members; it cannot be subclassed.
 */
package in.lansavik.android.base.login;

public final class LoginDefaults {
}
