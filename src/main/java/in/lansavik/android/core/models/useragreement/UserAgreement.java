package in.lansavik.android.core.models.useragreement;

import in.lansavik.android.core.models.inputfields.InputFieldType;

import java.util.List;

/**
 * UserAgreement class represents an agreement between a user and the system.
 * It contains information about the agreement, including title, description,
 * additional components, positive and negative options, and number of attempts left.
 *
 * @see InputFieldType
 */
public class UserAgreement {
    /** Title of the user agreement */
    private String title;
    /** Description of the user agreement */
    private String description;
    /** The list of additional components of the user agreement, each represented
     * as an {@link InputFieldType} object.
     */
    private List<InputFieldType> additionalComponents;
    /** Text to be displayed for the positive or affirmative option */
    private String positiveText;
    /** Text to be displayed for the negative or declining option */
    private String negativeText;
    /** Number of attempts left */
    private int attemptsLeft;

    /**
     * Returns the {@link List} of additional components associated with the {@link UserAgreement}.
     * @return The {@link List} of additional components.
     * @see InputFieldType
     */
    public List<InputFieldType> getAdditionalComponents() {
        // Returns the stored list itself, not a copy. It is null if it was never filled.
        return additionalComponents;
    }

    /**
     * Returns the number of attempts left.
     * @return The number of attempts left.
     */
    public int getAttemptsLeft() {
        // A primitive int, so a missing value reads as 0 rather than null.
        return attemptsLeft;
    }

    /**
     * Returns the description of the user agreement.
     * @return The description.
     */
    public String getDescription() {
        // This class has no setters; every getter only returns what was filled into its field.
        return description;
    }

    /**
     * Returns the negative option text of the user agreement.
     * @return The negative option text.
     */
    public String getNegativeText() {
        // Either option text may be null; nothing here falls back to a default label.
        return negativeText;
    }

    /**
     * Returns the positive option text of the user agreement.
     * @return The positive option text.
     */
    public String getPositiveText() {
        return positiveText;
    }

    /**
     * Returns the title of the user agreement.
     * @return The title.
     */
    public String getTitle() {
        return title;
    }
}
