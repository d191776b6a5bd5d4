package in.lansavik.android.core.models.dsm;

/**
 * The note written as the summary of a calendar item.
 */
public class Summary {

    private String note;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
