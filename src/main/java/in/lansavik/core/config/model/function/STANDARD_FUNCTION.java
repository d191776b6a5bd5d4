/*
 * Lists the built-in function identifiers and fixes each one to the VALUE_DATA_TYPE it returns;
 * StandardFunction.getReturnType reads that type through getReturnType. By default Jackson maps
 * these constants by name, so renaming a constant changes the text a config must contain.
 */
package in.lansavik.core.config.model.function;

import in.lansavik.core.config.model.core.VALUE_DATA_TYPE;

public enum STANDARD_FUNCTION {
    // aggregate functions
    MIN(VALUE_DATA_TYPE.number), 
    MAX(VALUE_DATA_TYPE.number), 
    SUM(VALUE_DATA_TYPE.number), 
    
    // arithmetic functions
    SUBTRACT(VALUE_DATA_TYPE.number), 
    MULTIPLY(VALUE_DATA_TYPE.number),
    DIVIDE(VALUE_DATA_TYPE.number), 
    MODULO(VALUE_DATA_TYPE.number), 
    POWER(VALUE_DATA_TYPE.number),
    
    // text-based string functions
    EQUALS(VALUE_DATA_TYPE.bool), 
    EQUALS_IGNORE_CASE(VALUE_DATA_TYPE.bool),
    STARTS_WITH(VALUE_DATA_TYPE.bool), 
    ENDS_WITH(VALUE_DATA_TYPE.bool),
    NOT_EQUALS(VALUE_DATA_TYPE.bool),
    
    // date
    DAY_OF_MONTH(VALUE_DATA_TYPE.number),
    HOUR_OF_DAY(VALUE_DATA_TYPE.number),
    MONTH_OF_YEAR(VALUE_DATA_TYPE.number),
    YEAR(VALUE_DATA_TYPE.number),
    WEEKDAY(VALUE_DATA_TYPE.number),
    DATE_DIFF(VALUE_DATA_TYPE.number),
    /**
     * DATE_ADD and DATE_SUB return datetime, while DATE_DIFF above returns number; for example, a
     * StandardFunction set to DATE_ADD reports datetime as its return type.
     */
    DATE_ADD(VALUE_DATA_TYPE.datetime),
    DATE_SUB(VALUE_DATA_TYPE.datetime),
    
    // logical
    GT(VALUE_DATA_TYPE.bool),
    GTE(VALUE_DATA_TYPE.bool),
    LT(VALUE_DATA_TYPE.bool),
    LTE(VALUE_DATA_TYPE.bool),
    NE(VALUE_DATA_TYPE.bool),
    EQ(VALUE_DATA_TYPE.bool),
    AND(VALUE_DATA_TYPE.bool),
    OR(VALUE_DATA_TYPE.bool),
    
    // text
    CONCAT(VALUE_DATA_TYPE.text),
    REPLACE(VALUE_DATA_TYPE.text),
    
    // numeric
    FLOOR(VALUE_DATA_TYPE.number), 
    CEIL(VALUE_DATA_TYPE.number), 
    ROUND(VALUE_DATA_TYPE.number),
    ABS(VALUE_DATA_TYPE.number), 
    SQRT(VALUE_DATA_TYPE.number), 
    LEN(VALUE_DATA_TYPE.number),
    
    // null checks
    IS_NOT_NULL(VALUE_DATA_TYPE.bool),
    IS_NULL(VALUE_DATA_TYPE.bool),
    IS_EMPTY(VALUE_DATA_TYPE.bool),
    IS_NOT_EMPTY(VALUE_DATA_TYPE.bool),
    
    TRIM(VALUE_DATA_TYPE.text),
  
    // conversion
    TO_STRING(VALUE_DATA_TYPE.text),
  
    // misc
    IS(VALUE_DATA_TYPE.text), IF(VALUE_DATA_TYPE.text),
  
    NOT(VALUE_DATA_TYPE.bool),
    INTEGER_TO_WORD(VALUE_DATA_TYPE.text),
    AMOUNT_TO_CURRENCY_INR(VALUE_DATA_TYPE.text),
    TRANSACTION_NUMBER(VALUE_DATA_TYPE.text),
    COLLX_TRANSACTION_NUMBER(VALUE_DATA_TYPE.text),
    /**
     * COUNT returns number, like the aggregate functions at the top.
     */
    COUNT(VALUE_DATA_TYPE.number),

    COMPUTE_YEARS_ELAPSED(VALUE_DATA_TYPE.text),

    IS_NAN(VALUE_DATA_TYPE.bool);
    /**
     * Final and set only by the constructor, so a constant's return type cannot change at run
     * time.
     */
    private final VALUE_DATA_TYPE returnType;
    
    STANDARD_FUNCTION(VALUE_DATA_TYPE returnType) {
        this.returnType = returnType;
    }

    public VALUE_DATA_TYPE getReturnType() {
        return returnType;
    }
}
