/*
 * Value subtype that holds a literal object with its declared VALUE_DATA_TYPE; equality is defined
 * on just those two fields.
 */
package in.lansavik.core.config.model.function.binding.input.value;

import in.lansavik.core.config.model.core.VALUE_DATA_TYPE;

import java.util.Objects;

public class StaticValue extends Value {
	
    private VALUE_DATA_TYPE dataType;
    
    private Object value;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        
        StaticValue that = (StaticValue) o;
        
        // The inherited valType, operator and operatorRequired are ignored. Because Objects.equals
        // compares the raw value, Integer 5 and Long 5 differ even when dataType is the same.
        return Objects.equals(this.value, that.value) && this.dataType == that.dataType;
    }
    
    public VALUE_DATA_TYPE getDataType() {
        return dataType;
    }
    
    public Object getValue() {
        return value;
    }
    
    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal instances give equal hash
        // codes.
        return Objects.hash(value, dataType);
    }
        
    public void setDataType(VALUE_DATA_TYPE dataType) {
        this.dataType = dataType;
    }
    
    public void setValue(Object value) {
        this.value = value;
    }
}
