package providers

interface I18nUtilProvider {
    fun reset()
}
