package `in`.lansavik.android.features.notes.model

/*
    BOLD ITALIC UNDERLINE STRIKE
    BULLETINS NUMBERS CLOSE
* */
enum class FormattingType {
    BOLD, ITALIC,
    UNDERLINE, STRIKE,
    BULLETINS, NUMBERS,
    /**
     * CLOSE is declared last, so the six styles keep ordinals 0 to 5.
     */
    CLOSE
}
