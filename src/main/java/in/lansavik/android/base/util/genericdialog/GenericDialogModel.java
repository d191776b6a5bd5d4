package in.lansavik.android.base.util.genericdialog;

/**
 * What CustomAlertDialog shows: title, icon, message and the texts of its buttons (a button
 * without text is left out).
 */
public class GenericDialogModel {

    private final String title;
    private final int iconResourceId;
    private final String message;
    private final String positiveButtonText;
    private final String negativeButtonText;
    private final String neutralButtonText;

    public GenericDialogModel(GenericDialogModelBuilder builder) {
        this.title = builder.getTitle();
        this.iconResourceId = builder.getIconResourceId();
        this.message = builder.getMessage();
        this.positiveButtonText = builder.getPositiveButtonText();
        this.negativeButtonText = builder.getNegativeButtonText();
        this.neutralButtonText = builder.getNeutralButtonText();
    }

    public GenericDialogModel(String title, String message, String positiveButtonText) {
        this.title = title;
        this.iconResourceId = 0;
        this.message = message;
        this.positiveButtonText = positiveButtonText;
        this.negativeButtonText = null;
        this.neutralButtonText = null;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public String getMessage() {
        return message;
    }

    public String getPositiveButtonText() {
        return positiveButtonText;
    }

    public String getNegativeButtonText() {
        return negativeButtonText;
    }

    public String getNeutralButtonText() {
        return neutralButtonText;
    }
}
