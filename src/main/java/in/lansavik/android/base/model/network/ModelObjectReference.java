package in.lansavik.android.base.model.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A reference to a model object
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ModelObjectReference {

    /**
     * The class of the model object.
     *
     * @return Class of the model object.
     */
    Class clazz();

    /**
     * The extent to which the properties are available
     *
     * @return A number representing the extent of the information available for this model object.
     */
    int extent() default 1;

    /**
     * Whether this refers to a list of objects.
     *
     * @return Whether this is a list of the object.
     */
    boolean list() default false;

    /**
     * Whether the referred objects are retained.
     *
     * @return Whether the objects should be retained
     */
    boolean retainObjects() default false;

}
