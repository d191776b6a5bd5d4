package in.lansavik.android.core.models.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for offline model object
 * baseUrl : base URL for the API call
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface OfflineModelObject {

    /**
     * Has no default, so every annotated type must supply a baseUrl.
     */
    String baseUrl();

    int fullExtent() default 1;

    int prefetchExtent() default 1;

    /**
     * fullExtent and prefetchExtent default to 1, and restUrl defaults to false.
     */
    boolean restUrl() default false;
}
