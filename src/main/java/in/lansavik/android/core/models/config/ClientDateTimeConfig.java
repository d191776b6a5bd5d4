/*
 * Wraps a package-visible string-to-string map that starts null, with no accessors.
 */
package in.lansavik.android.core.models.config;

import java.util.HashMap;

public class ClientDateTimeConfig {
    HashMap<String, String> map = null;
}
