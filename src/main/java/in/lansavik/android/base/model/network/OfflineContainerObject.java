package in.lansavik.android.base.model.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a container object that is cached locally for offline use.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface OfflineContainerObject {
    /**
     * Indicates whether the object needs to be synced or not
     */
    boolean sync() default true;
}
