/*
 * Mutable operand description that can hold an attribute name, a nested Expression, a literal
 * string, an input field code and two type strings. The class does not choose among these sources
 * or require that only one is set, so a reader must check which fields are non-null. All fields
 * start null.
 */
package in.lansavik.android.base.model.formulaframework;

public class Value {

  private String attribute;
  private Expression function;
  private String value;
  private String valType;
  private String inputField;
  private String dataType;

  public String getAttribute() {
    return attribute;
  }

  public String getDataType() {
    return dataType;
  }

  public Expression getFunction() {
    return function;
  }

  public String getInputField() {
    return inputField;
  }

  public String getValType() {
    return valType;
  }

  public String getValue() {
    return value;
  }

  public void setAttribute(String attribute) {
    this.attribute = attribute;
  }

  public void setDataType(String dataType) {
    this.dataType = dataType;
  }

  public void setFunction(Expression function) {
    this.function = function;
  }

  public void setInputField(String inputField) {
    this.inputField = inputField;
  }

  public void setValType(String valType) {
    this.valType = valType;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
