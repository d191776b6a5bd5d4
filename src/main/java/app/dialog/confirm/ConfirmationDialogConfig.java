/*
 * Holds the texts and an optional style resource id for a confirmation dialog; every field may be
 * null. Values arrive through setters, through one of the constructors, or copied from a
 * GenericDialogModelBuilder. ConfirmationDialogFragment stores the object as JSON in its arguments
 * and reads it back when recreated. It also treats an empty title, negative or neutral text as
 * "leave that part out".
 */
package app.dialog.confirm;

public class ConfirmationDialogConfig {

  private String title;

  private String message;

  private String positiveText;

  private String negativeText;

  private String neutralText;

  /**
   * Boxed, so it stays null until setStyleResId is called; the setter takes a primitive int that
   * is autoboxed here.
   */
  private Integer styleResId;

  public String getMessage() {
    return message;
  }

  public String getNegativeText() {
    return negativeText;
  }

  public String getNeutralText() {
    return neutralText;
  }

  public String getPositiveText() {
    return positiveText;
  }

  public String getTitle() {
    return title;
  }

  public void setStyleResId(int styleResId) {
    this.styleResId = styleResId;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setNegativeText(String negativeText) {
    this.negativeText = negativeText;
  }

  public void setNeutralText(String neutralText) {
    this.neutralText = neutralText;
  }

  public void setPositiveText(String positiveText) {
    this.positiveText = positiveText;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Leaves every field null; such a config still goes through show, but its dialog has no title,
   * message or buttons.
   */
  public ConfirmationDialogConfig() {

  }


  /**
   * The negative and neutral texts stay null, so the fragment shows only a positive button.
   */
  public ConfirmationDialogConfig(String title, String message, String positiveText) {
    this.title = title;
    this.message = message;
    this.positiveText = positiveText;
  }

  public ConfirmationDialogConfig(String title, String message, String positiveText,
      String negativeText) {
    this.title = title;
    this.message = message;
    this.positiveText = positiveText;
    this.negativeText = negativeText;
  }

  public ConfirmationDialogConfig(String title, String message, String positiveText,
      String negativeText, String neutralText) {
    this.title = title;
    this.message = message;
    this.positiveText = positiveText;
    this.negativeText = negativeText;
    this.neutralText = neutralText;
  }

  /**
   * Copies every field from the builder, including its icon resource id into styleResId; a null
   * builder throws NullPointerException on the first getter.
   */
  public ConfirmationDialogConfig(GenericDialogModelBuilder dialogModelBuilder) {
    this.setTitle(dialogModelBuilder.getTitle());
    this.setStyleResId(dialogModelBuilder.getIconResourceId());
    this.setMessage(dialogModelBuilder.getMessage());
    this.setPositiveText(dialogModelBuilder.getPositiveButtonText());
    this.setNegativeText(dialogModelBuilder.getNegativeButtonText());
    this.setNeutralText(dialogModelBuilder.getNeutralButtonText());
  }
}
