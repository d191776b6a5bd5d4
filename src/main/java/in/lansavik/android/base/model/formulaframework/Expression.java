/*
 * Mutable description of a function call made of a standard function name, a list of Input
 * arguments and a type string. Inputs start null rather than empty, and getInputs returns the
 * stored list itself.
 */
package in.lansavik.android.base.model.formulaframework;

import in.lansavik.core.config.model.function.binding.input.Input;

import java.util.List;

public class Expression {

  private String standardFunction;
  private List<Input> inputs = null;
  private String type;

  public List<Input> getInputs() {
    return inputs;
  }

  public String getStandardFunction() {
    return standardFunction;
  }

  public String getType() {
    return type;
  }

  public void setInputs(List<Input> inputs) {
    this.inputs = inputs;
  }

  public void setStandardFunction(String standardFunction) {
    this.standardFunction = standardFunction;
  }

  public void setType(String type) {
    this.type = type;
  }
}
