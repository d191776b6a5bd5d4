/*
 * Event carrying the code-name values and request parameters for an online input field, plus a
 * per-field validity map and a multimedia validity flag that receivers fill in or read.
 */
package in.lansavik.android.core.models.events;

import in.lansavik.android.core.models.common.CodeName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GenericEvent for Online Input fields.
 */
public class OnlineInputFieldValue {
    private List<CodeName> codeNames;
    private Map<String, String> requestParams;
    /**
     * Starts as an empty map, so the getter returns a usable map unless setInputFieldValidityMap
     * passes null. Receivers can put entries into it directly.
     */
    private Map<String, Boolean> inputFieldValidityMap = new HashMap<>();
    private boolean multimediaInValid = false;

    public OnlineInputFieldValue(List<CodeName> codeNames, Map<String, String> requestParams) {
        this.codeNames = codeNames;
        this.requestParams = requestParams;
    }

    /**
     * Named getCode, but it returns the whole list set by the constructor or setCodes.
     */
    public List<CodeName> getCode() {
        return codeNames;
    }

    public Map<String, Boolean> getInputFieldValidityMap() {
        return inputFieldValidityMap;
    }

    public Map<String, String> getRequestParams() {
        return requestParams;
    }

    public boolean isMultimediaInValid() {
        return multimediaInValid;
    }

    public void setCodes(List<CodeName> codeNames) {
        this.codeNames = codeNames;
    }

    public void setInputFieldValidityMap(Map<String, Boolean> inputFieldValidityMap) {
        this.inputFieldValidityMap = inputFieldValidityMap;
    }

    public void setMultimediaInValid(boolean multimediaInValid) {
        this.multimediaInValid = multimediaInValid;
    }

    public void setRequestParams(Map<String, String> requestParams) {
        this.requestParams = requestParams;
    }
}
