/*
 * Three states a network request can be in: loading, success or failed.
 */
package in.lansavik.android.core.network.http.enums;

public enum Status {
    loading,
    success,
    failed
}
