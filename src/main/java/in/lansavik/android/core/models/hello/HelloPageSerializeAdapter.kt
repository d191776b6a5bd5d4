/*
 * Gson serializer that writes a Page by its runtime subtype: ISolnConfigPage instances use that
 * class, and everything else is written as DefaultPage.
 */
package `in`.lansavik.android.core.models.hello

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class HelloPageSerializeAdapter : JsonSerializer<Page?> {
    override fun serialize(src: Page?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        // A null src fails the type check and takes the DefaultPage branch.
        return if (src is ISolnConfigPage)
            context?.serialize(src, ISolnConfigPage::class.java)
        else
            context?.serialize(src, DefaultPage::class.java)
    }
}
