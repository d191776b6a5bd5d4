/*
 * Pairs each EnumClassType constant with the receiver class that handles it, building a fresh list
 * on every call.
 */
package app.mediator2

import `in`.lansavik.android.base.location.GPSChangedReceiver
import `in`.lansavik.android.base.network.NetworkStateReceiver
import `in`.lansavik.android.base.util.BootCompletedReceiver
import `in`.lansavik.android.base.util.TimeChangedReceiver
import `in`.lansavik.android.mediator.helper.EnumClassType

data class EnumClassTypeMap (val enumClassType: EnumClassType, val clazz: Class<*>) {
    companion object {
        fun buildMappings() : List<EnumClassTypeMap> {
            val classMappings = ArrayList<EnumClassTypeMap>()
            // Entries come out in enum declaration order, one per constant.
            EnumClassType.values().forEach {
                // The when has no else branch, so a new EnumClassType constant will not compile
                // until it is mapped here. This means every constant has an entry for
                // EnumClassMediatorImpl to find.
                val classInstance = when (it) {
                    EnumClassType.network_state_receiver -> NetworkStateReceiver::class.java
                    EnumClassType.time_changed_receiver -> TimeChangedReceiver::class.java
                    EnumClassType.boot_completed_receiver -> BootCompletedReceiver::class.java
                    EnumClassType.gps_changed_receiver -> GPSChangedReceiver::class.java
                }
                classMappings.add(EnumClassTypeMap(it, classInstance))
            }
            return classMappings
        }
    }
}
