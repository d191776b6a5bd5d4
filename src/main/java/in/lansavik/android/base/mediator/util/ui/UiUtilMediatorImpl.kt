/*
 * Implements UiUtilProvider as a registry. Four lateinit fields hold bridge and mediator objects
 * that outside code must assign, and each getter returns one of them typed as the matching
 * callback or provider interface. Only the branded colour lookup reaches UiUtil directly. Calling
 * a getter before its field is set throws UninitializedPropertyAccessException.
 */
package `in`.lansavik.android.base.mediator.util.ui

import android.content.Context
import app.bridge.LoadingBridge
import app.bridge.PhotoPickerBridge
import app.bridge.ProgressDialogBridge
import `in`.lansavik.android.base.util.ui.UiUtil
import contracts.PhotoPickerCallback
import contracts.PhoneStateCallback
import uiprovider.SourceRouteUtilProvider
import uiprovider.UiUtilProvider
import contracts.ProgressCallback

class UiUtilMediatorImpl(
    context: Context
) : UiUtilProvider {

    private val applicationContext: Context by lazy { context }

    lateinit var phoneUtilMediatorImpl: LoadingBridge

    lateinit var imageUtilMediatorImpl: PhotoPickerBridge

    /**
     * Stores the concrete mediator type, which getSourceRouteUtil returns as a
     * SourceRouteUtilProvider.
     */
    lateinit var sourceRouteUtilMediatorImpl: SourceRouteUtilMediatorImpl

    lateinit var vymoProgressDialogMediatorImpl: ProgressDialogBridge

    /**
     * Returned as PhoneStateCallback, so the LoadingBridge assigned above serves as the phone
     * utility.
     */
    override fun getPhoneUtil(): PhoneStateCallback {
        return phoneUtilMediatorImpl
    }

    override fun getSourceRouteUtil(): SourceRouteUtilProvider {
        return sourceRouteUtilMediatorImpl
    }

    override fun getImageUtil(): PhotoPickerCallback {
        return imageUtilMediatorImpl
    }

    override fun getBrandedPrimaryColorWithDefault(): Int {
        return UiUtil.getBrandedPrimaryColorWithDefault()
    }

    override fun getVymoProgressDialog(): ProgressCallback {
        return vymoProgressDialogMediatorImpl
    }

}
