/*
 * Read-only integration setup details filled by Gson: a Credential, a documentation URL for
 * editing, a redirect URI and a list of scopes.
 */
package in.lansavik.android.core.models.integrations;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class IntegrationConfigDetail {
    private Credential credentials;
    @SerializedName("editDocumentationUrl")
    private String editDocumentationUrl;
    @SerializedName("redirectUri")
    private String redirectUri;
    /**
     * Empty list by default; when the JSON has a scopes value, Gson overwrites it.
     */
    private List<String> scopes = new ArrayList();

    public Credential getCredentials() {
        return this.credentials;
    }

    public String getEditDocumentationUrl() {
        return this.editDocumentationUrl;
    }

    public String getRedirectUri() {
        return this.redirectUri;
    }

    public List<String> getScopes() {
        return this.scopes;
    }
}
