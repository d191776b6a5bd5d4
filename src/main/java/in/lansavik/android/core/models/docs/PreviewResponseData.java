/*
 * Wrapper holding one preview data object under a data field, reached only through its getter.
 */
package in.lansavik.android.core.models.docs;

public class PreviewResponseData {

    private PreviewData data;

    public PreviewData getData() {
        return data;
    }
}
