/*
 * Value subtype that names a built-in parameter, NOW or TODAY, each carrying the VALUE_DATA_TYPE
 * it yields.
 */
package in.lansavik.core.config.model.function.binding.input.value;

import in.lansavik.core.config.model.core.VALUE_DATA_TYPE;

public class StandardValue extends Value {
    /**
     * Package-private rather than private, so classes in this package can read it without the
     * getter.
     */
    STD_PARAM standardParam;

    public STD_PARAM getStandardParam() {
        return standardParam;
    }

    public void setStandardParam(STD_PARAM standardParam) {
        this.standardParam = standardParam;
    }
    
    public enum STD_PARAM {
        // mutable dates
        NOW(VALUE_DATA_TYPE.datetime), TODAY(VALUE_DATA_TYPE.date);
        
        /**
         * NOW reports datetime and TODAY reports date through getValueType.
         */
        private VALUE_DATA_TYPE valueType;

        STD_PARAM(VALUE_DATA_TYPE valueType) {
            this.valueType = valueType;
        }

        public VALUE_DATA_TYPE getValueType() {
            return valueType;
        }
        
    }
}
