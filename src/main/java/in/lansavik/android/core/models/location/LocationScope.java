/*
 * Describes read scopes, a write scope and a source for location data, with constants naming the
 * lead, module and user scope values; no code here assigns the fields.
 */
package in.lansavik.android.core.models.location;

import java.util.List;

public class LocationScope {

    public static final String LOCATION_SCOPE_LEAD = "lead";
    public static final String LOCATION_SCOPE_MODULE = "module";
    public static final String LOCATION_SCOPE_USER = "user";

    private List<String> readScopes;
    private String source;
    private String writeScope;

    public List<String> getReadScopes() {
        return readScopes;
    }

    public String getSource() {
        return source;
    }

    public String getWriteScope() {
        return writeScope;
    }

}
