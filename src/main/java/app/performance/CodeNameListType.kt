package app.performance

import com.google.gson.reflect.TypeToken
import `in`.lansavik.android.core.models.common.CodeName

// Define a type for CodeName list
internal class CodeNameListType : TypeToken<List<CodeName>>()
