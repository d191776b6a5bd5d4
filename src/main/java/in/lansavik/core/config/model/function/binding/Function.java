/*
 * Abstract base for a configured function call, made of a list of inputs plus a type tag. Jackson
 * picks the subclass from the "type" property, and "standard", which maps to StandardFunction, is
 * the only registered name. Because visible is true, the tag is also passed to setType.
 */
package in.lansavik.core.config.model.function.binding;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import in.lansavik.core.config.model.function.binding.input.Input;

import java.util.List;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", visible = true)
@JsonSubTypes({ @JsonSubTypes.Type(value = StandardFunction.class, name = "standard") })
public abstract class Function {

	private List<Input> inputs;
	protected String type;

	public List<Input> getInputs() {
		return inputs;
	}

	public String getType() {
		return type;
	}

	public void setInputs(List<Input> inputs) {
		this.inputs = inputs;
	}

	public void setType(String type) {
		this.type = type;
	}

}
