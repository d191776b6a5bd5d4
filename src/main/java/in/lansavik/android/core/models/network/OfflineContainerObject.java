/*
 * Marker for container types, kept at runtime so it can be read by reflection, with a sync flag.
 */
package in.lansavik.android.core.models.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for offline Container objects
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface OfflineContainerObject {
    /**
     * Defaults to true when the annotation leaves it out.
     */
    boolean sync() default true;
}
