/*
 * Thin read-only wrapper whose only field is the PreviewData, with no setter.
 */
package in.lansavik.android.base.model.docs;

public class PreviewResponseData {

    private PreviewData data;

    public PreviewData getData() {
        return data;
    }
}
