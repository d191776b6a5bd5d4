/*
 * Holds two string-to-string maps of scanned values, one for tags and one for codes.
 */
package in.lansavik.android.base.model.inputfields;

import java.util.Map;

public class ScannedResults {
  private Map<String, String> scannedTagValues;
  private Map<String, String> scannedCodeValues;

  public ScannedResults(Map<String, String> scannedTagValues, Map<String, String> scannedCodeValues) {
    // Both maps are stored as given and not copied. Changes the caller makes later show through
    // the getters.
    this.scannedTagValues = scannedTagValues;
    this.scannedCodeValues = scannedCodeValues;
  }

  public Map<String, String> getScannedCodeValues() {
    return scannedCodeValues;
  }

  public Map<String, String> getScannedTagValues() {
    return scannedTagValues;
  }
}
