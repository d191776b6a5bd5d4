/*
 * Holds a string-to-string map with package access and no accessors.
 */
package in.lansavik.android.base.model.config;

import java.util.HashMap;

public class ClientDateTimeConfig {
    HashMap<String, String> map;
}
