/*
 * Gives three tag constants display labels through toString, so printing or concatenating a tag
 * yields its readable label.
 */
package `in`.lansavik.android.base.vo360.util

enum class VoTags {
    NOT_INTERESTED {
        override fun toString(): String {
            return "Not Interested"
        }
    },
    INTERESTED {
        override fun toString(): String {
            return "Interested"
        }
    },
    SELECTED {
        override fun toString(): String {
            return "Selected"
        }
    }
}
