package in.lansavik.android.core.models.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for prefetching the Model Object getter methods of the current class
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ModelObjectReference {
    /**
     * Required. extent defaults to 1, and list and retainObjects default to false.
     */
    Class clazz();

    int extent() default 1;

    boolean list() default false;

    boolean retainObjects() default false;
}
