/*
 * Subclasses TypeToken to capture List<CodeAndFlag>, so Gson can parse lists of it.
 */
package `in`.lansavik.android.base.lead.dedup.ui

import com.google.gson.reflect.TypeToken
import `in`.lansavik.android.core.models.dedup.CodeAndFlag

class CodeAndFlagType : TypeToken<List<CodeAndFlag>>()
