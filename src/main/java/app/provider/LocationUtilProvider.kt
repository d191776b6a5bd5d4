package app.provider

interface LocationUtilProvider {
    fun getMockPermissionApps(): List<String>
}
