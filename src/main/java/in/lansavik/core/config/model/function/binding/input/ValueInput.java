/*
 * Input subclass that adds no fields or methods of its own.
 */
package in.lansavik.core.config.model.function.binding.input;

public class ValueInput extends Input {
}
