/*
 * Marker for generic types, kept at runtime so it can be read by reflection, with an immutability
 * flag.
 */
package in.lansavik.android.core.models.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for offline Generic objects
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface OfflineGenericObject {
    /**
     * Defaults to false when the annotation leaves it out.
     */
    boolean immutable() default false;
}
