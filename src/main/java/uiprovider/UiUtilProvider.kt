package uiprovider

import contracts.PhoneStateCallback
import contracts.PhotoPickerCallback
import contracts.ProgressCallback

interface UiUtilProvider {
    fun getPhoneUtil(): PhoneStateCallback
    fun getSourceRouteUtil(): SourceRouteUtilProvider
    fun getImageUtil(): PhotoPickerCallback
    fun getBrandedPrimaryColorWithDefault(): Int
    fun getVymoProgressDialog(): ProgressCallback
}
