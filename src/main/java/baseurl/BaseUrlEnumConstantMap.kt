/*
 * Maps each BaseUrlEnumConstant to a fixed query fragment or key name. The table is rebuilt every
 * time defaultParams is read, and callers look up a constant to get its value.
 */
package baseurl

import `in`.lansavik.android.mediator.util.BaseUrlEnumConstant

data class BaseUrlEnumConstantMap(val enumConstant: BaseUrlEnumConstant, val value: Any) {
    companion object {
        /**
         * This is a getter, not a stored list, so each access allocates a new list with one entry
         * per enum constant, in declaration order.
         */
        internal val defaultParams: List<BaseUrlEnumConstantMap>
            get() {
                val list = ArrayList<BaseUrlEnumConstantMap>()
                for (baseUrlEnumCon in BaseUrlEnumConstant.values()) {
                    // The when has no else branch and must cover every constant, so a new enum
                    // constant fails to compile until it gets a value here.
                    val value = when (baseUrlEnumCon) {
                        BaseUrlEnumConstant.limit -> "limit"
                        BaseUrlEnumConstant.skip -> "skip"
                        BaseUrlEnumConstant.skip_param -> "&skip="
                        BaseUrlEnumConstant.mode_param -> "&mode="
                        BaseUrlEnumConstant.version_param -> "&version="
                        BaseUrlEnumConstant.refresh_param -> "&refresh=true"
                        BaseUrlEnumConstant.offline_cached_param -> "&offline_cached=true"
                    }
                    val baseUrlPram = BaseUrlEnumConstantMap(
                        enumConstant = baseUrlEnumCon,
                        value = value
                    )
                    list.add(baseUrlPram)
                }
                return list
            }
    }
}
