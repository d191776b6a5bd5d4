/*
 * Renders one note as a row: an avatar and the author's name, the creation date and time, and the
 * note body, which is loaded from HTML into rich text. Below the body, a top-level note with
 * replies shows one avatar per reply author and a plural replies link that calls onReply with
 * false. Otherwise, a top-level note in a "parent" thread that is not public shows a reply icon
 * that calls onReply with true. The public icon sits at the far end of the row whenever
 * NameFormatter.isPublic holds. Passing isChild as true removes both reply controls.
 */
package `in`.lansavik.android.features.notes.ui.component

import android.content.Context

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import component.AppComponent

import com.mohamedrejeb.richeditor.model.rememberRichTextState
import com.mohamedrejeb.richeditor.ui.BasicRichText

import `in`.lansavik.android.core.models.notes.Note
import `in`.lansavik.android.core.ui.customviews.CustomText
import `in`.lansavik.android.core.ui.customviews.InitialCircleAvatar
import `in`.lansavik.android.core.ui.customviews.MySpacer

import java.util.Date

import resources.Grey10
import resources.Grey30
import resources.NoteDateColor
import resources.R
import resources.RepliesLinkColor
import resources.Teal30
import resources.icPublic
import resources.icReply
import resources.mediumMedium
import resources.mediumRegular

import util.NameFormatter

/**
 * onReply gets false from the replies link and true from the reply icon; when it is null, both
 * controls are still drawn and clickable but do nothing.
 */
@Composable
fun NoteItem(note: Note, isChild: Boolean = false, onReply: ((isAddTeamAsThread: Boolean) -> Unit)? = null) {
    // The remembered state lasts across recompositions, so the HTML set in the effect below is
    // what BasicRichText draws further down.
    val richTextState = rememberRichTextState()
    val formattedName = note.addedBy.name
    // Replying is offered only on a non-empty "parent" thread and never inside a child note, so threads do not nest
    val isThread = (note.thread?.isNotEmpty() == true && note.thread == "parent" && !isChild)
    // Keyed on the note body, so the rich text is loaded when this item enters composition or the
    // body changes, not on every recomposition.
    LaunchedEffect(note.note) {
        richTextState.setHtml(note.note)
    }
    Row(Modifier.padding(16.dp)) {
        InitialCircleAvatar(
            text = formattedName,
            size = 32.dp,
            fontSize = 14.sp,
            backgroundColor = Teal30
        )
        MySpacer(width = 12.dp)
        Column(modifier = Modifier.weight(1f)) {
            CustomText(
                text = formattedName,
                colorRes = Grey10,
                styleRes = mediumMedium,
                fontSize = 14.sp
            )
            MySpacer(height = 4.dp)
            // The same timestamp is formatted twice, once in the "date" category and once in the
            // "time" category, and the two are joined with " at ". A null createdDate falls back
            // to the current time for each part separately.
            CustomText(
                text = AppComponent.getInstance().dateTimeFormatter().getDateByCategory(
                    "date",
                    (note.createdDate ?: Date()).time
                ) + " at " + AppComponent.getInstance().dateTimeFormatter().getDateByCategory("time", (note.createdDate ?: Date()).time),
                colorRes = NoteDateColor,
                fontSize = 12.sp
            )
            MySpacer(height = 12.dp)
            BasicRichText(state = richTextState, modifier = Modifier.padding(0.dp))
            // For example, childs = 3 on a top-level note shows the replies row. With childs = 0,
            // or on a child note, control moves to the reply-icon branch instead, so the replies
            // row and the reply icon never appear together.
            if (note.childs > 0 && !isChild) {
                MySpacer(height = 12.dp)
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null threadsUser draws no avatars, and the row starts with the spacer and
                    // the replies link.
                    note.threadsUser?.let {
                        ((0 until it.size).forEach { index ->
                            InitialCircleAvatar(
                                text = note.threadsUser?.get(index)?.name?.firstOrNull().toString(),
                                modifier = Modifier.padding(horizontal = 4.dp),
                                size = 32.dp,
                                fontSize = 14.sp,
                                backgroundColor = Teal30
                            )

                        })
                    }
                    MySpacer(width = 4.dp)

                    // The count picks the plural form and is also the format argument, so 1 and 5
                    // can give different wording under the locale's plural rules.
                    val text = repliesText(LocalContext.current, note.childs)

                    CustomText(
                        modifier = Modifier.clickable {
                            onReply?.invoke(false)
                        },
                        text = text,
                        colorRes = RepliesLinkColor,
                        fontSize = 14.sp,
                        styleRes = mediumRegular
                    )
                }
            } else if (isThread && !NameFormatter.isPublic(note)) {
                // This branch runs only when childs is not positive, because isThread already
                // excludes child notes. So the icon appears only on top-level, non-public parent
                // notes with no replies.
                MySpacer(height = 12.dp)
                Image(painter = painterResource(id = icReply),
                    contentDescription = "Reply",
                    modifier = Modifier.clickable {
                        onReply?.invoke(true)
                    })
            }

        }
        // The weighted column takes whatever width is left after this spacer and the optional
        // public icon, which keeps that icon at the end of the row.
        Spacer(modifier = Modifier.Companion.width(4.dp))
        if (NameFormatter.isPublic(note)) {
            Image(
                painter = painterResource(id = icPublic),
                contentDescription = null,
                modifier = Modifier.Companion.size(24.dp),
                colorFilter = ColorFilter.tint(
                    color = colorResource(id = Grey30)
                )
            )
        }
    }
}

private fun repliesText(context: Context, count: Int): String {
    return context.resources.getQuantityString(R.plurals.plurals_replies_title, count, count)
}
