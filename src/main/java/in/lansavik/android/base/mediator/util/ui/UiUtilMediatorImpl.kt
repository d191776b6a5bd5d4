package `in`.lansavik.android.base.mediator.util.ui

import android.content.Context
import app.bridge.LoadingBridge
import app.bridge.PhotoPickerBridge
import app.bridge.ProgressDialogBridge
import `in`.lansavik.android.base.util.ui.UiUtil
import uiprovider.ImageUtilProvider
import uiprovider.PhoneUtilProvider
import uiprovider.SourceRouteUtilProvider
import uiprovider.UiUtilProvider
import uiprovider.VymoProgressDialogProvider

class UiUtilMediatorImpl(
    context: Context
) : UiUtilProvider {

    private val applicationContext: Context by lazy { context }

    /**
     * All four lateinit fields must be assigned before their getters run, or the getter throws
     * UninitializedPropertyAccessException.
     */
    lateinit var phoneUtilMediatorImpl: LoadingBridge

    lateinit var imageUtilMediatorImpl: PhotoPickerBridge

    lateinit var sourceRouteUtilMediatorImpl: SourceRouteUtilMediatorImpl

    lateinit var vymoProgressDialogMediatorImpl: ProgressDialogBridge

    /**
     * Returned as PhoneUtilProvider, so the LoadingBridge assigned above serves as the phone
     * utility.
     */
    override fun getPhoneUtil(): PhoneUtilProvider {
        return phoneUtilMediatorImpl
    }

    override fun getSourceRouteUtil(): SourceRouteUtilProvider {
        return sourceRouteUtilMediatorImpl
    }

    /**
     * Likewise the PhotoPickerBridge instance serves as the image utility.
     */
    override fun getImageUtil(): ImageUtilProvider {
        return imageUtilMediatorImpl
    }

    override fun getBrandedPrimaryColorWithDefault(): Int {
        return UiUtil.getBrandedPrimaryColorWithDefault()
    }

    override fun getVymoProgressDialog(): VymoProgressDialogProvider {
        return vymoProgressDialogMediatorImpl
    }

}
