package uiprovider

import `in`.lansavik.android.core.models.navigation.ActivitySpec

interface SourceRouteUtilProvider {
    fun getActivitySpecMap(): HashMap<String, ActivitySpec>
}
