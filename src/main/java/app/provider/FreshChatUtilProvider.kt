package app.provider

interface FreshChatUtilProvider {
    fun resetUser()
}
