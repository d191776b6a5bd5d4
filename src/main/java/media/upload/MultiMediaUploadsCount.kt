/*
 * Counts uploads by stage; isEmpty is true when all three sum to zero.
 */
package media.upload

data class MultiMediaUploadsCount(
    val yetToStart: Int = 0,
    val readyForUpload: Int = 0,
    val runningUploads: Int = 0,
) {
    fun isEmpty() = this.yetToStart + this.readyForUpload + this.runningUploads == 0
}
