/*
 * Holds two string maps from a scan, tag values and code values. Both are set once in the
 * constructor and have no setters.
 */
package in.lansavik.android.core.models.inputfields;

import java.util.Map;

public class ScannedResults {
    private Map<String, String> scannedCodeValues;
    private Map<String, String> scannedTagValues;

    /**
     * The tag map comes first and the code map second. Both are Map<String, String>, so swapping
     * them still compiles.
     */
    public ScannedResults(Map<String, String> scannedTagValues, Map<String, String> scannedCodeValues) {
        this.scannedTagValues = scannedTagValues;
        this.scannedCodeValues = scannedCodeValues;
    }

    public Map<String, String> getScannedCodeValues() {
        return this.scannedCodeValues;
    }

    public Map<String, String> getScannedTagValues() {
        return this.scannedTagValues;
    }
}
