/*
 * Gson deserializer that chooses the concrete Page subclass from the JSON card_type field and
 * hands the parsing back to the context; HelloPageSerializeAdapter does the reverse.
 */
package `in`.lansavik.android.core.models.hello

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class HelloPageDeserializeAdapter : JsonDeserializer<Page?> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Page? {

        val type = json?.asJsonObject?.get("card_type")?.takeIf { it.isJsonPrimitive }?.asString

        try {
            // Only "isoln_hello_card" selects ISolnConfigPage; any other value, or a null type
            // such as a missing card_type, becomes DefaultPage.
            val className = if (type == "isoln_hello_card") ISolnConfigPage::class.java else DefaultPage::class.java
            return context?.deserialize(json, className)
        } catch (e : Exception) {}

        // Reached when the delegated parse throws, since the catch is empty, so callers receive
        // null.
        return null
    }

}
