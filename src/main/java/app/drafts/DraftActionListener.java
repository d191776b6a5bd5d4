/*
 * Receives delete and edit taps from draft rows in DraftsAdapter.
 */
package app.drafts;

import app.drafts2.Draft;

public interface DraftActionListener {

  public void onDeleteDraft(Draft o);

  public void onEditDraft(Draft o);
}
