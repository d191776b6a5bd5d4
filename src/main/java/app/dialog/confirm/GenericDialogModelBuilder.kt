/*
 * Collects optional dialog text through chained setters, each of which mutates this same instance
 * and returns it, then passes the builder itself to ConfirmationDialogConfig in build. Strings
 * left unset stay null. iconResourceId stays 0 unless it is given to the constructor or assigned
 * directly, because no chained setter exists for it.
 */
package app.dialog.confirm

data class GenericDialogModelBuilder(
    var title : String? = null,
    var iconResourceId : Int = 0,
    var message : String? = null,
    var positiveButtonText : String? = null,
    var negativeButtonText : String? = null,
    var neutralButtonText : String? = null,
){
    companion object{
        /**
         * Equivalent to calling the constructor with every default.
         */
        fun create() = GenericDialogModelBuilder()
    }

    fun build() = ConfirmationDialogConfig(this)

    fun withMessage(message : String?): GenericDialogModelBuilder {
        this.message = message
        return this
    }

    fun withNegativeButtonText(negativeButtonText : String?): GenericDialogModelBuilder {
        this.negativeButtonText = negativeButtonText
        return this
    }

    fun withNeutralButtonText(neutralButtonText : String?): GenericDialogModelBuilder {
        this.neutralButtonText = neutralButtonText
        return this
    }

    fun withPositiveButtonText(positiveButtonText : String?): GenericDialogModelBuilder {
        this.positiveButtonText = positiveButtonText
        return this
    }

    fun withTitle(title : String?): GenericDialogModelBuilder {
        this.title = title
        return this
    }
}
