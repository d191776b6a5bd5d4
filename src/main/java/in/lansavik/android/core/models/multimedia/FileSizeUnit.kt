/*
 * Lists four file size units in ascending order: B, KB, MB, GB.
 */
package `in`.lansavik.android.core.models.multimedia

enum class FileSizeUnit {
    B,
    KB,
    MB,
    GB
}
