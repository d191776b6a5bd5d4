/*
 * Response that carries a business object type string and a list of code/name pairs as results.
 * Both fields can be set as well as read.
 */
package in.lansavik.android.core.models.docs;

import in.lansavik.android.core.models.network.BaseResponse;

import java.util.ArrayList;

public class TemplatesResponse extends BaseResponse {
    private String boType;
    /**
     * Typed as ArrayList, not List, so any value passed to setResults must be an ArrayList.
     */
    private ArrayList<BO> results;

    public String getBoType() {
        return boType;
    }

    public ArrayList<BO> getResults() {
        return results;
    }

    public void setBoType(String boType) {
        this.boType = boType;
    }

    public void setResults(ArrayList<BO> results) {
        this.results = results;
    }
}
