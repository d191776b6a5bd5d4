package `in`.lansavik.android.base.network

/**
 * This url with the query parameter added, as NetworkUtil.appendQueryParam builds it.
 */
fun String.appendQueryParam(name: String, value: String): String =
    NetworkUtil.appendQueryParam(this, name, value)
