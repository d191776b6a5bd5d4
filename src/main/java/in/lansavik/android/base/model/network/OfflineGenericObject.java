package in.lansavik.android.base.model.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a generic object that is cached locally for offline use.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface OfflineGenericObject {
    // Defaults to false, so a marked type counts as mutable unless this is set.
    boolean immutable() default false;
}
