/*
 * No-op listener, used as the fragment's fallback and not counted as a real listener.
 */
package app.dialog.confirm;

public class DefaultConfirmationListener implements ConfirmationListener {
  @Override
  public void onPositiveClicked() {

  }

  @Override
  public void onNegativeClicked() {

  }

  @Override
  public void onNeutralClicked() {

  }
}
