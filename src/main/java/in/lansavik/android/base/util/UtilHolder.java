/*
 * Declares a final class that has no fields or methods.
 */
package in.lansavik.android.base.util;

public final class UtilHolder {

}
