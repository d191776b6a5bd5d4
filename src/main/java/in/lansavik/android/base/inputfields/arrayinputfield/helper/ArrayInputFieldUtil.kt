/*
 * Rewrites the codes of the fields and values in the repeated groups of an array input field, and
 * reads prefilled group values from JSON. A group whose code contains '$' gives a suffix such as
 * "$3". applySuffixToGroupItems appends that suffix to each child's code and parentCode, recursing
 * into sifg options through suffixSifgOptions. applySuffixToValueCodes and stripDollarFromCodes
 * add the suffix to value codes and remove it again. parsePrePopulatedValues gives one list of
 * values per group, and getPrePopulatedGroup picks a group by index. These functions change the
 * objects they are given in place rather than returning copies.
 */
package `in`.lansavik.android.base.inputfields.arrayinputfield.helper

import android.util.Log

import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import `in`.lansavik.android.base.inputfields.arrayinputfield.model.ArrayInputFieldGroupItem
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.inputfields.InputFieldValue

import java.util.regex.Pattern

object ArrayInputFieldUtil {
    private val TAG = ArrayInputFieldUtil::class.java.simpleName

    fun applySuffixToCodes(
        suffixOfInputFieldCode: String,
        groupItemInputFieldTypes: MutableList<InputFieldType>
    ) {
        // This iterates over a snapshot because suffixSifgOptions can remove items from the list,
        // and removing them during direct iteration would throw ConcurrentModificationException. A
        // removed sifg is still visited here and gets its code suffixed.
        groupItemInputFieldTypes.toList().forEach {
            if ("sifg" == it.type) {
                suffixSifgOptions(groupItemInputFieldTypes, suffixOfInputFieldCode, it)
            }
            it.code = appendSuffix(it.code, suffixOfInputFieldCode)
        }
    }

    @JvmStatic
    fun applySuffixToGroupItems(
        inputFieldType: InputFieldType,
        groupItemInputFieldTypes: MutableList<InputFieldType>?
    ) {
        if (hasDollarPrefix(inputFieldType)) {
            // For example, a group code "items$3" gives the suffix "$3", so a child "price"
            // becomes "price$3".
            val suffix = toDollarPrefixedCode(inputFieldType.code)
            if (groupItemInputFieldTypes.isNullOrEmpty()) {
                return
            }

            groupItemInputFieldTypes.toList().forEach {
                if ("sifg" == it.type) {
                    suffixSifgOptions(groupItemInputFieldTypes, suffix, it)
                }
                // A parentCode is suffixed only when it is set.
                it.parentCode?.let { code ->
                    it.parentCode = appendSuffix(code, suffix)
                }
                it.code = appendSuffix(it.code, suffix)
            }
        }
    }

    @JvmStatic
    fun copyInputFieldValues(list: List<InputFieldValue>?): List<InputFieldValue> {
        val newList = mutableListOf<InputFieldValue>()
        list?.let {
            for (item in it) {
                // Each item becomes a new InputFieldValue, so later code changes to the result do
                // not touch the source items. A null list gives an empty list.
                InputFieldValue(item.type, item.code, item.name, item.value).apply {
                    // meta is assigned only when the source has one, so otherwise the
                    // constructor's default is kept.
                    item.meta?.let {
                        Log.d(TAG, "convertIFVsToOfAIFVs: meta is triggered for $this")
                        this.meta = it
                    }
                    newList.add(this)
                }
            }
        }
        return newList
    }

    @JvmStatic
    fun parsePrePopulatedValues(prepopulatedValue: String?): List<List<InputFieldValue>> {
        var prePopulatedInputFieldValues: List<List<InputFieldValue>> = ArrayList()

        // On a JsonSyntaxException or a NullPointerException, the empty list created above is
        // returned instead.
        try {
            val type =
                object : TypeToken<List<List<InputFieldValue>>?>() {}.type
            prePopulatedInputFieldValues = Gson.getInstance().fromJson(prepopulatedValue, type)
        } catch (exception: JsonSyntaxException) {
            Log.d(TAG, "could not parse the prepopulate value. ", exception)
        } catch (exception: NullPointerException) {
            Log.d(TAG, "could not parse the prepopulate value. ", exception)
        }
        return prePopulatedInputFieldValues
    }

    @JvmStatic
    fun elementsToJson(meta: Map<String, Any?>?) =
        when {
            // When meta is null, empty or has no "elements" key, the result is an empty string. A
            // key that maps to null is passed on to Gson.
            !meta.isNullOrEmpty() && meta.containsKey("elements") -> {
                Gson.getInstance().toJson(meta["elements"])
            }
            else -> ""
        }

    @JvmStatic
    fun extractElementsAndTitle(inputValue: InputFieldValue, inputFieldType: InputFieldType) =
        when (Util.isMapEmpty(inputValue.meta)) {
            true -> ""
            else -> {
                // The elements are read with toString rather than serialised to JSON. When the
                // meta map has no elements, the trailing elvis returns "".
                val elements = inputValue.meta["elements"]?.toString()
                // As a side effect, the field type's groupTitle is updated whenever meta carries
                // "group_title".
                inputValue.meta["group_title"]?.toString()?.let {
                    inputFieldType.groupTitle = it
                }
                elements
            }
        } ?: ""

    // Text after the first '$', up to the next '_'
    @JvmStatic
    fun parseCodeSuffix(input: String): String? {
        // For example, "price$12" gives "12". An input with no '$' gives null.
        val pattern = Pattern.compile("\\$([^_]+)")
        val matcher = pattern.matcher(input)
        return when {
            matcher.find() -> matcher.group(1)?.substringBefore('_')
            else -> null
        }
    }

    @JvmStatic
    fun toDollarPrefixedCode(groupTitleCode: String?): String {
        // The result is the text after the first '$' with a '$' put in front. For example,
        // "items$3" gives "$3", and "items" has no '$', so it gives "$items".
        return "$".plus(groupTitleCode?.substringAfter("$"))
    }

    @JvmStatic
    fun substringAfterDollar(inputFieldCode: String): String = inputFieldCode.substringAfter("$")

    // Drops the sifg field when it has no selection; otherwise suffixes the codes of its options and selection
    @JvmStatic
    fun suffixSifgOptions(
        groupItemInputFieldTypes: MutableList<InputFieldType>,
        suffixOfInputFieldCode: String,
        sifgInputFieldType: InputFieldType
    ) {
        if (sifgInputFieldType.sifgOptions?.selection == null || sifgInputFieldType.sifgOptions == null) {
            groupItemInputFieldTypes.remove(sifgInputFieldType)
            return
        }
        // Each option's list of field types is suffixed the same way, and nested sifg fields are
        // handled by recursion.
        sifgInputFieldType.sifgOptions.inputs?.forEach { (t, u) ->
            u.forEach { optionWiseIFT ->
                if ("sifg" == optionWiseIFT.type) {
                    suffixSifgOptions(groupItemInputFieldTypes, suffixOfInputFieldCode, optionWiseIFT)
                }
                optionWiseIFT.code = appendSuffix(optionWiseIFT.code, suffixOfInputFieldCode)
            }
        }
        // The selection code gets the same suffix so that it still matches the suffixed option
        // codes.
        sifgInputFieldType.sifgOptions.selection.code =
            appendSuffix(sifgInputFieldType.sifgOptions.selection.code, suffixOfInputFieldCode)
    }

    fun applySuffixToValueCodes(suffixOfInputFieldCode: String, groupItemInputFieldValues: List<InputFieldValue?>?) {
        if (groupItemInputFieldValues.isNullOrEmpty()) {
            return
        }
        // Null entries are skipped.
        groupItemInputFieldValues.forEach {
            it?.let { ifv ->
                ifv.code = appendSuffix(ifv.code, suffixOfInputFieldCode)
            }
        }
    }

    // True when no value of the group has been entered
    @JvmStatic
    fun allValuesFilled(arrayInputFieldGroupItem: ArrayInputFieldGroupItem?): Boolean {
        // A null group item counts as having nothing entered.
        val iFVs = arrayInputFieldGroupItem?.inputFieldsGroup?.getInputFieldValues()
        iFVs?.let {
            if (it.isEmpty()) {
                return true
            }
            for (i in it) {
                // The first non-empty value ends the scan with false.
                if (!i.value.isNullOrEmpty()) {
                    return false
                }
            }
            return true
        }

        return true
    }

    @JvmStatic
    fun hasDollarPrefix(groupInputField: InputFieldType?) =
        groupInputField?.code?.contains("$") == true

    @JvmStatic
    fun stripDollarFromAllGroups(groupItemsInputFieldValues: List<List<InputFieldValue?>>) {
        groupItemsInputFieldValues.forEach {
            stripDollarFromCodes(it)
        }
    }

    @JvmStatic
    fun stripDollarFromCodes(groupItemInputFieldValues: List<InputFieldValue?>?) {
        if (groupItemInputFieldValues.isNullOrEmpty()) {
            return
        }
        groupItemInputFieldValues.forEach {
            // For example, "price$3" becomes "price".
            it?.let { ifv -> ifv.code = removeDollarPrefix(ifv.code) }
        }
    }

    // Code without the '$' suffix
    @JvmStatic
    fun removeDollarPrefix(inputFieldCode: String) = inputFieldCode.substringBefore("$")

    // Code without a leading index prefix, e.g. "$2_amount" gives "amount"
    @JvmStatic
    fun removeIndexPrefix(inputFieldCode: String) = inputFieldCode.replaceFirst(Regex("^\\$[^_]*_"), "")

    fun getPrePopulatedGroup(
        groupItemIndexInPrefilledData: Int,
        prePopulatedInputFieldValues: List<List<InputFieldValue>>
    ): List<InputFieldValue> = when {
        // An index past the end gives an empty list. For example, with 2 groups, index 2 needs a
        // size of 3, so an empty list is returned.
        prePopulatedInputFieldValues.isNullOrEmpty() ||
                prePopulatedInputFieldValues.size < groupItemIndexInPrefilledData + 1 ||
                prePopulatedInputFieldValues[groupItemIndexInPrefilledData].isNullOrEmpty() -> ArrayList()
        else -> prePopulatedInputFieldValues[groupItemIndexInPrefilledData]
    }

    /**
     * This is plain concatenation with no separator, so "price" and "$3" give "price$3".
     */
    @JvmStatic
    fun appendSuffix(
        inputFieldCode: String,
        suffixOfInputFieldCode: String,
    ) = inputFieldCode.plus(suffixOfInputFieldCode)
}
