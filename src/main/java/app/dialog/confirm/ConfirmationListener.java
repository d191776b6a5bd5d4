/*
 * Receives the click on each of the confirmation dialog's three buttons.
 */
package app.dialog.confirm;

public interface ConfirmationListener {
  void onPositiveClicked();

  void onNegativeClicked();

  void onNeutralClicked();
}
