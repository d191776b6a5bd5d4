/*
 * Holds an operator kind tag, opType, which Jackson reads to choose a listed subtype by name:
 * distance, duration, frequency or list. Because visible is true, the tag also reaches setOpType.
 */
package in.lansavik.core.config.model.function;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "opType", visible = true)
@JsonSubTypes({ @JsonSubTypes.Type(value = DistanceComparator.class, name = "distance"),
		@JsonSubTypes.Type(value = DurationComparator.class, name = "duration"),
		@JsonSubTypes.Type(value = FrequencyComparator.class, name = "frequency"),
		@JsonSubTypes.Type(value = ListOperator.class, name = "list") })
public class Operator {

	private String opType;

	public String getOpType() {
		return opType;
	}

	public void setOpType(String opType) {
		this.opType = opType;
	}

}
