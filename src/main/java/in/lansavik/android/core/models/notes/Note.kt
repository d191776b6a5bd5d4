package `in`.lansavik.android.core.models.notes

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * A note on a lead. A thread's parent has thread "parent"; childs counts its replies and
 * threadsUser lists who replied.
 */
data class Note(
    val id: String,
    val note: String,
    val addedBy: Mention,
    val createdDate: Date? = null,
    val thread: String? = null,
    val childs: Int = 0,
    val threadsUser: List<Mention>? = null,
    val visibility: Visibility = Visibility.public_,
) {

    enum class Visibility {
        @SerializedName("public")
        public_,

        @SerializedName("private")
        private_
    }
}
