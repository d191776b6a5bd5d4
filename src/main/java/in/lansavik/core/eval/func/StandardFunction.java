/*
 * Tags a function class with the STANDARD_FUNCTION key it implements; runtime retention keeps it
 * readable by reflection.
 */
package in.lansavik.core.eval.func;

import in.lansavik.core.config.model.function.STANDARD_FUNCTION;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface StandardFunction {

    STANDARD_FUNCTION func();

}
