/*
 * Status values for a multimedia item's upload, set through MultimediaItem.setItemStatus.
 */
package in.lansavik.android.core.models.multimedia;

public enum ITEM_STATUS {
    NOT_STARTED, READY_FOR_UPLOAD, IN_PROGRESS, SUCCESS, FAILED
}
