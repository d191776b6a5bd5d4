package in.lansavik.android.base.model.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a model object from the server that can be cached locally.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface OfflineModelObject {

    /**
     * Base url of the object
     */
    String baseUrl();

    /**
     * The extent of the full information
     *
     * @return extent
     */
    int fullExtent() default 1;

    /**
     * The extent to which the information is prefetched
     *
     * @return extent
     */
    int prefetchExtent() default 1;

    /**
     * Whether the object is retrieved through a REST url
     *
     * @return whether a rest url is used
     */
    boolean restUrl() default false;
}
