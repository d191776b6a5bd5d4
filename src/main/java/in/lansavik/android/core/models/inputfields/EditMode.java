package in.lansavik.android.core.models.inputfields;

/**
 * Four edit modes, READ, WRITE, AUTO and PARTIAL, with no data of their own.
 */
public enum EditMode {
    READ,
    WRITE,
    AUTO,
    PARTIAL;
}
