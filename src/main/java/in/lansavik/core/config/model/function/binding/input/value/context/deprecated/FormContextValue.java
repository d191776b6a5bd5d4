/*
 * Adds no fields; ValueParser casts "form" inputs to this type.
 */
package in.lansavik.core.config.model.function.binding.input.value.context.deprecated;

public class FormContextValue extends ContextValue {

}
