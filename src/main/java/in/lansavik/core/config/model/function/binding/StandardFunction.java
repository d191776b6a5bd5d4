/*
 * Function subtype that names one STANDARD_FUNCTION plus an Output binding. Its return type is not
 * stored but read from the chosen constant.
 */
package in.lansavik.core.config.model.function.binding;

import in.lansavik.core.config.model.core.VALUE_DATA_TYPE;
import in.lansavik.core.config.model.function.STANDARD_FUNCTION;

public class StandardFunction extends Function {
	private STANDARD_FUNCTION standardFunction;
	private Output output;

	public Output getOutput() {
		return output;
	}

	/**
	 * Delegates to the enum, so it throws NullPointerException if setStandardFunction was never
	 * called or was given null.
	 */
	public VALUE_DATA_TYPE getReturnType() {
		return standardFunction.getReturnType();
	}

	public STANDARD_FUNCTION getStandardFunction() {
		return standardFunction;
	}

	public void setOutput(Output output) {
		this.output = output;
	}

	public void setStandardFunction(STANDARD_FUNCTION standardFunction) {
		this.standardFunction = standardFunction;
	}
}
