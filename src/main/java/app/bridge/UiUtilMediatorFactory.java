/*
 * Factory that builds a new UiUtilMediatorImpl around whatever Context the caller passes, one
 * instance per call.
 */
package app.bridge;

import android.content.Context;

import in.lansavik.android.base.mediator.util.ui.UiUtilMediatorImpl;

import inject.ContextComponentFactory;

public final class UiUtilMediatorFactory implements ContextComponentFactory {
  public static UiUtilMediatorImpl create(Context context) {
    return new UiUtilMediatorImpl(context);
  }
}
