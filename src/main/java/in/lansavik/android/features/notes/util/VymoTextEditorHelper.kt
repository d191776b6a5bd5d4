/*
 * Holds stateless helpers for the notes text editor: it pulls the text out of color-styled spans
 * in HTML, finds match ranges, replaces inclusive index ranges in strings, and builds fixed,
 * ordered lists of toolbar and formatting action items. findAllWordIndices produces inclusive
 * ranges that findIndexInRanges then searches, and extractStyledText depends on the single capture
 * group of getColorSpanRegex.
 */
package `in`.lansavik.android.features.notes.util

import `in`.lansavik.android.features.notes.model.ActionType
import `in`.lansavik.android.features.notes.model.FormattingType
import app.notes.model.DefaultActionsItem
import app.notes.model.FormattingActionItem
import res.NotesIcons

object VymoTextEditorHelper {
   fun extractStyledText(html: String): List<String> {
      val regex = getColorSpanRegex()
           // Keeps only the inner content of each color-styled span, with every "&commat;"
           // removed. For example, <span style="color:red">&commat;Ann</span> gives "Ann".
           return regex.findAll(html).map { matchResult ->
               val text = matchResult.groupValues[1].replace("&commat;", "")
               text
           }.toList()
       }

       /**
        * Returns each match as an inclusive (first, last) index pair; an empty match yields last
        * one below first, so findIndexInRanges can never hit it.
        */
       fun findAllWordIndices(inputString: String, regex: Regex): List<Pair<Int, Int>> {
           return regex.findAll(inputString).map { it.range.first to it.range.last }.toList()
       }

       /**
        * Linear scan returning the position of the first pair whose inclusive range holds index,
        * or -1; for index 5 in [(0,3),(5,9)] it returns 1.
        */
       fun findIndexInRanges(index: Int, ptIndexes: List<Pair<Int, Int>>): Int {
           ptIndexes.forEachIndexed { ind, (first, last) ->
               if (index in first..last) return ind
           }
           return -1
       }
   /**
    * Matches span tags whose style contains color:, capturing lazily up to the first closing span,
    * so a nested span cuts the capture short; without DOTALL, content that crosses a line break is
    * not matched.
    */
   fun getColorSpanRegex(): Regex =
        "<span[^>]*style=\"[^\"]*color:[^\"]*\"[^>]*>(.*?)</span>".toRegex(RegexOption.IGNORE_CASE)

    /**
     * Mention and formatting items come first and privacy last, three items in all.
     */
    fun getAllActions(): List<DefaultActionsItem> {
        val actionsList: ArrayList<DefaultActionsItem> = arrayListOf()
        actionsList.addAll(getMentionAndFormattingActions())
        actionsList.add(
            DefaultActionsItem(
                type = ActionType.PRIVACY,
                unSelectedIcon = NotesIcons.privacyUnselected,
                selectedIcon = NotesIcons.privacySelected,
                disabledIcon = NotesIcons.privacyDisabled
            )
        )
        return actionsList
    }

    /**
     * Seven items in fixed order, CLOSE first.
     */
    fun getFormattingOptions(): ArrayList<FormattingActionItem> {
        val formattingActionsList: ArrayList<FormattingActionItem> = arrayListOf()
        formattingActionsList.add(FormattingActionItem(type = FormattingType.CLOSE))
        formattingActionsList.add(FormattingActionItem(type = FormattingType.BOLD))
        formattingActionsList.add(FormattingActionItem(type = FormattingType.ITALIC))
        formattingActionsList.add(FormattingActionItem(type = FormattingType.UNDERLINE))
        formattingActionsList.add(FormattingActionItem(type = FormattingType.STRIKE))
        formattingActionsList.add(FormattingActionItem(type = FormattingType.BULLETINS))
        formattingActionsList.add(FormattingActionItem(type = FormattingType.NUMBERS))
        return formattingActionsList
    }

    fun getMentionAndFormattingActions(): ArrayList<DefaultActionsItem> {
        val actionsList: ArrayList<DefaultActionsItem> = arrayListOf()
        actionsList.add(
            DefaultActionsItem(
                type = ActionType.MENTION,
                unSelectedIcon = NotesIcons.mention,
                selectedIcon = NotesIcons.mention,
                disabledIcon = NotesIcons.mentionDisabled
            )
        )
        // Passes no disabled icon, unlike the mention item.
        actionsList.add(
            DefaultActionsItem(
                type = ActionType.FORMATTING,
                unSelectedIcon = NotesIcons.formatting,
                selectedIcon = NotesIcons.formatting
            )
        )
        return actionsList
    }

    /**
     * end is inclusive, so replaceRange("hello", "J", 1, 2) gives "hJlo"; out-of-range or reversed
     * bounds return input unchanged.
     */
    fun replaceRange(input: String, replacement: String, start: Int, end: Int): String {
        if (start < 0 || end >= input.length || start > end) {
            // Return the original string if the inputs are invalid
            return input
        }

        // Use StringBuilder to efficiently replace the substring
        val stringBuilder = StringBuilder(input)
        stringBuilder.replace(start, end+1, replacement)
        return stringBuilder.toString()
    }
}
