/*
 * Mutable holder pairing a list of CodeName values and request parameters with per-field validity
 * flags and a multimedia-invalid flag. The constructor stores the list and parameters as given.
 * The validity map starts as a new empty HashMap and the flag starts false, so callers can fill
 * them in later through the getter or replace them through the setters.
 */
package in.lansavik.android.base.model.events;

import in.lansavik.android.core.models.common.CodeName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineInputFieldValue {

    private List<CodeName> codeNames;
    private Map<String, Boolean> inputFieldValidityMap;
    private Map<String, String> requestParams;
    private boolean multimediaInValid;

    public OnlineInputFieldValue(List<CodeName> codeNames, Map<String, String> requestParams){
        // Created here rather than passed in, so right after construction getInputFieldValidityMap
        // returns a live map that callers can put entries into.
        this.inputFieldValidityMap = new HashMap<>();
        this.multimediaInValid = false;
        this.codeNames = codeNames;
        this.requestParams = requestParams;
    }

    /**
     * Returns the whole CodeName list, the same one that setCodes replaces.
     */
    public List<CodeName> getCode(){
        return codeNames;
    }

    public Map<String, Boolean> getInputFieldValidityMap() {
        return inputFieldValidityMap;
    }

    public Map<String, String> getRequestParams() {
        return requestParams;
    }

    public boolean isMultimediaInValid(){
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
