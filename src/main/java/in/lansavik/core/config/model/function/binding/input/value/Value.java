/*
 * Abstract base for every input value: a type tag valType plus an optional Operator and a flag
 * saying whether one is required. Jackson reads the valType property to pick the concrete
 * subclass, and because visible is true the same name is also stored through setValType. Several
 * names share one class, so valType is the only field that records which name was used.
 */
package in.lansavik.core.config.model.function.binding.input.value;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import in.lansavik.core.config.model.function.Operator;
import in.lansavik.core.config.model.function.binding.input.value.context.deprecated.BOContextValue;
import in.lansavik.core.config.model.function.binding.input.value.context.deprecated.FormContextValue;
import in.lansavik.core.config.model.function.binding.input.value.context.deprecated.TaskContextValue;
import in.lansavik.core.config.model.function.binding.input.value.context.deprecated.UserContextValue;
import in.lansavik.core.config.model.function.binding.input.value.context.deprecated.VOContextValue;

/**
 * UserContextValue is bound to six names (vo-assignee, vo-creator, task-assignee,
 * task-participant, task-creator, session) and VOContextValue to three (vo-referral, task-vos,
 * vo).
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "valType", visible = true)
@JsonSubTypes({ @JsonSubTypes.Type(value = VariableValue.class, name = "variable"),
		@JsonSubTypes.Type(value = StaticValue.class, name = "static"),
		@JsonSubTypes.Type(value = FunctionValue.class, name = "function"),
		@JsonSubTypes.Type(value = StandardValue.class, name = "standard"),

		// deprecated context values
		@JsonSubTypes.Type(value = VOContextValue.class, name = "vo-referral"),
		@JsonSubTypes.Type(value = UserContextValue.class, name = "vo-assignee"),
		@JsonSubTypes.Type(value = UserContextValue.class, name = "vo-creator"),
		@JsonSubTypes.Type(value = BOContextValue.class, name = "bo-referral"),
		@JsonSubTypes.Type(value = UserContextValue.class, name = "task-assignee"),
		@JsonSubTypes.Type(value = UserContextValue.class, name = "task-participant"),
		@JsonSubTypes.Type(value = UserContextValue.class, name = "task-creator"),
		@JsonSubTypes.Type(value = VOContextValue.class, name = "task-vos"),
		@JsonSubTypes.Type(value = UserContextValue.class, name = "session"),
		@JsonSubTypes.Type(value = TaskContextValue.class, name = "task"),
		@JsonSubTypes.Type(value = VOContextValue.class, name = "vo"),
		@JsonSubTypes.Type(value = FormContextValue.class, name = "form") })
public abstract class Value {

	private String valType;

	// Defaults to false when the input omits it, and nothing here checks it against operator,
	// which may stay null.
	private boolean operatorRequired = false;

	// Also polymorphic, resolved through Operator's own opType tag.
	private Operator operator;

	public Operator getOperator() {
		return operator;
	}

	public String getValType() {
		return valType;
	}

	public boolean isOperatorRequired() {
		return operatorRequired;
	}

	public void setOperator(Operator operator) {
		this.operator = operator;
	}

	public void setOperatorRequired(boolean operatorRequired) {
		this.operatorRequired = operatorRequired;
	}

	public void setValType(String valType) {
		this.valType = valType;
	}

}
