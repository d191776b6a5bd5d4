/*
 * Collects a dialog's title, icon resource, message and three button labels through chainable
 * setters, then hands itself to GenericDialogModel. Each setter overwrites one property and
 * returns the same instance, so calls can be chained in any order before build.
 */
package `in`.lansavik.android.base.util.genericdialog

data class GenericDialogModelBuilder(
    var title: String? = null,
    var iconResourceId: Int = 0,
    var message: String? = null,
    var positiveButtonText: String? = null,
    var negativeButtonText: String? = null,
    var neutralButtonText: String? = null
) {

    companion object {
        /**
         * Starts with every text null and iconResourceId 0.
         */
        fun builder() = GenericDialogModelBuilder()
    }

    fun build(): GenericDialogModel {
        // Passes this builder itself rather than separate values.
        return GenericDialogModel(this)
    }

    fun iconResourceId(iconResourceId: Int): GenericDialogModelBuilder {
        this.iconResourceId = iconResourceId
        return this
    }

    fun message(message: String?): GenericDialogModelBuilder {
        this.message = message
        return this
    }

    fun negativeButtonText(negativeButtonText: String?): GenericDialogModelBuilder {
        this.negativeButtonText = negativeButtonText
        return this
    }

    fun neutralButtonText(neutralButtonText: String?): GenericDialogModelBuilder {
        this.neutralButtonText = neutralButtonText
        return this
    }

    fun positiveButtonText(positiveButtonText: String?): GenericDialogModelBuilder {
        this.positiveButtonText = positiveButtonText
        return this
    }

    fun title(title: String?): GenericDialogModelBuilder {
        this.title = title
        return this
    }
}
