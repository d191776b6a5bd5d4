/*
 * Extends the base response with a list of BO results and a boType string; both start null, and
 * the setters store the given references.
 */
package in.lansavik.android.base.model.docs;

import in.lansavik.android.base.model.network.BaseResponse;

import java.util.ArrayList;

public class TemplatesResponse extends BaseResponse {

    private ArrayList<BO> results;
    private String boType;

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
