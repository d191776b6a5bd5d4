package app.provider

interface DateUtilProvider {
    fun getDateByCategory(category: String?, timeStamp: Long): String?
    fun getTimeOffset(): String
}
