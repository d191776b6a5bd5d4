package app.di.builders;

import app.di.components.ServiceComponent;
import services.BoundService;

/**
 * Its setter returns the builder, so the call can chain into build().
 */
public interface ServiceComponentBuilder {
    ServiceComponentBuilder setService(BoundService service);
    ServiceComponent build();
}
