/*
 * Creates a MediatorImpl bound to the given Context through a single static method.
 */
package app.mediator;

import android.content.Context;

import in.lansavik.android.base.mediator.MediatorImpl;

import inject.ContextComponentFactory;

public final class MediatorFactory implements ContextComponentFactory {


  public static MediatorImpl createMediator(Context context) {
    return new MediatorImpl(context);
  }
}
