/*
 * A Gson type token for reading a JSON object as a string-to-string map.
 */
package `in`.lansavik.android.base.bulklist.ui

import com.google.gson.reflect.TypeToken

internal class InputMapTypeToken : TypeToken<Map<String, String>>() {}
