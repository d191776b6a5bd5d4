package util

import com.mohamedrejeb.ksoup.entities.KsoupEntities
import com.mohamedrejeb.richeditor.model.RichTextState
import `in`.lansavik.android.core.models.notes.Note

/**
 * Helpers for how a note and its author are shown.
 */
object NameFormatter {

    // A user mention handed to the editor as plain text, e.g. a reply to a note's author
    private val mentionToken = Regex("@\\[(.+?)]\\((.+?)\\)")

    private const val MENTION_COLOR = "#1A73E8"

    /** True when everyone who can see the lead can see the note. */
    fun isPublic(note: Note): Boolean = note.visibility == Note.Visibility.public_

    /** Title of a record's notes: its name and the module it belongs to, e.g. "Acme (Leads)". */
    fun formatName(name: String, moduleName: String?): String =
        if (moduleName.isNullOrBlank()) name else "$name ($moduleName)"

    /** The plain-text mention of a user, which [parse] reads back. */
    fun format(code: String, name: String): String = "@[$name]($code)"

    /** Name and code of the first plain-text mention in the text; both null when there is none. */
    fun parse(text: String): Pair<String?, String?> {
        val match = mentionToken.find(text) ?: return Pair(null, null)
        return Pair(match.groupValues[1], match.groupValues[2])
    }

    /**
     * Pattern of the mention being typed ("@" + query), as the editor writes it in its HTML: after
     * a space or at the start of a paragraph, with "@" and punctuation as entities. With an empty
     * query, a plain-text mention in the text is matched whole.
     */
    @Suppress("UNUSED_PARAMETER")
    fun format(text: String, query: String, state: RichTextState): String {
        val token = mentionToken.find(text)?.value?.takeIf { query.isEmpty() } ?: "@$query"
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
