/*
 * Holds one MultimediaItem with its upload status and an optional error message. The setters are
 * package-private, so status and message change only from within media.upload, as in
 * MultimediaGroup.updateItemStatus.
 */
package media.upload;

import in.lansavik.android.core.models.multimedia.ITEM_STATUS;
import in.lansavik.android.core.models.multimedia.MultimediaItem;

public class MultimediaItemState {
  private ITEM_STATUS status;
  private MultimediaItem item;
  private String errorMessage;

  public MultimediaItemState(MultimediaItem item, ITEM_STATUS status) {
    this.item = item;
    this.status = status;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public MultimediaItem getItem() {
    return item;
  }

  public ITEM_STATUS getStatus() {
    return status;
  }

  void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  void setStatus(ITEM_STATUS status) {
    this.status = status;
  }
}
