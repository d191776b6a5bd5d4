/*
 * Three states of a network operation: loading, success and failed.
 */
package in.lansavik.android.base.network.enums;

public enum Status {
    loading,
    success,
    failed;
}
