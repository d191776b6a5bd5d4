/*
 * Static helpers that write each collaborator straight into the matching field of a
 * UiUtilMediatorImpl, one method per field. Each call overwrites whatever the field held and does
 * no null check. A field stays as it was until its method is called.
 */
package app.bridge;

import in.lansavik.android.base.mediator.util.ui.SourceRouteUtilMediatorImpl;
import in.lansavik.android.base.mediator.util.ui.UiUtilMediatorImpl;

public final class UiUtilMediatorInjector {
  public static void injectImageUtilMediatorImpl(UiUtilMediatorImpl object, PhotoPickerBridge imageUtilMediatorImpl) {
    object.imageUtilMediatorImpl = imageUtilMediatorImpl;
  }

  public static void injectPhoneUtilMediatorImpl(UiUtilMediatorImpl object, LoadingBridge phoneUtilMediatorImpl) {
    object.phoneUtilMediatorImpl = phoneUtilMediatorImpl;
  }

  public static void injectSourceRouteUtilMediatorImpl(UiUtilMediatorImpl object,
                                                       SourceRouteUtilMediatorImpl sourceRouteUtilMediatorImpl) {
    object.sourceRouteUtilMediatorImpl = sourceRouteUtilMediatorImpl;
  }

  public static void injectVymoProgressDialogMediatorImpl(UiUtilMediatorImpl object,
                                                          ProgressDialogBridge vymoProgressDialogMediatorImpl) {
    object.vymoProgressDialogMediatorImpl = vymoProgressDialogMediatorImpl;
  }
}
