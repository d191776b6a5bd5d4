package util

import com.mohamedrejeb.ksoup.entities.KsoupEntities
import com.mohamedrejeb.richeditor.model.RichTextState
import `in`.lansavik.android.core.models.notes.Note

/**
 * Helpers for how a note and its author are shown.
 */
object NameFormatter {

    // "first (second)", as formatName writes it
    private val pairPattern = Regex("(\\S+) \\((.+)\\)")

    private const val MENTION_COLOR = "#1A73E8"

    /** True when everyone who can see the lead can see the note. */
    fun isPublic(note: Note): Boolean = note.visibility == Note.Visibility.public_

    /**
     * A name with what qualifies it: a record's name and its module ("Acme (Leads)") for a notes
     * title, or a user's code and name for a mention handed to the editor, which [parse] reads back.
     */
    fun formatName(first: String, second: String?): String =
        if (second.isNullOrBlank()) first else "$first ($second)"

    /** Name and code of a text that is exactly a user's formatName(code, name); both null otherwise. */
    fun parse(text: String): Pair<String?, String?> {
        val match = pairPattern.matchEntire(text.trim()) ?: return Pair(null, null)
        return Pair(match.groupValues[2], match.groupValues[1])
    }

    /**
     * Pattern of the mention being typed ("@" + query), as the editor writes it in its HTML: after
     * a space or at the start of a paragraph, with "@" and punctuation as entities. With an empty
     * query, a text that is exactly a formatName(code, name) mention is matched whole.
     */
    @Suppress("UNUSED_PARAMETER")
    fun format(text: String, query: String, state: RichTextState): String {
        val token = text.trim().takeIf { query.isEmpty() && pairPattern.matches(it) } ?: "@$query"
        return "(?:\\s|&nbsp;|(?<=<p>))" + Regex.escape(KsoupEntities.encodeHtml(token)) + "(?!\\w)"
    }

    /** HTML of a picked user in the editor: "@" and the name (the code when the name is blank) in colour. */
    fun label(code: String?, name: String): String {
        val shown = name.ifBlank { code.orEmpty() }
        return "<span style=\"color: $MENTION_COLOR\">${KsoupEntities.encodeHtml("@$shown")}</span>"
    }

    /** The word that ends at the cursor, e.g. "@jo" while typing a mention. */
    fun query(text: String, cursor: Int): String =
        text.substring(0, cursor.coerceIn(0, text.length)).takeLastWhile { !it.isWhitespace() }
}
