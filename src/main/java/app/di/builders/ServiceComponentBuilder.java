/*
 * Builder contract: pass a SavedStateHandleHolder through chainable service(), then build()
 * returns a PartialBaseMixin.
 */
package app.di.builders;

import app.base.mixins.PartialBaseMixin;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public interface ServiceComponentBuilder {
    ServiceComponentBuilder service(SavedStateHandleHolder service);
    PartialBaseMixin build();
}
