/*
 * Holds the title, description, positive and negative texts, extra input field types and an
 * attempts count of one agreement, with getters only.
 */
package in.lansavik.android.base.model.useragreement;

import in.lansavik.android.base.inputfields.InputFieldType;

import java.util.List;

public class UserAgreement {
    private String title;
    private String description;
    private String positiveText;
    private String negativeText;
    /**
     * Has no initializer, so getAdditionalComponents returns null when this is never assigned.
     */
    private List<InputFieldType> additionalComponents;
    /**
     * Reads 0 when never assigned; nothing in this class changes it.
     */
    private int attemptsLeft;

    public List<InputFieldType> getAdditionalComponents() {
        return this.additionalComponents;
    }

    public int getAttemptsLeft() {
        return this.attemptsLeft;
    }

    public String getDescription() {
        return this.description;
    }

    public String getNegativeText() {
        return this.negativeText;
    }

    public String getPositiveText() {
        return this.positiveText;
    }

    public String getTitle() {
        return this.title;
    }
}
