/*
 * Adds no fields; used for session, creator, assignee and participant inputs.
 */
package in.lansavik.core.config.model.function.binding.input.value.context.deprecated;

public class UserContextValue extends ContextValue {


}
