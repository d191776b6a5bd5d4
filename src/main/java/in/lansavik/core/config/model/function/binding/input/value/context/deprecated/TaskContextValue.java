/*
 * Adds no fields; ValueParser casts "task" inputs to this type.
 */
package in.lansavik.core.config.model.function.binding.input.value.context.deprecated;

public class TaskContextValue extends ContextValue {

}
