/*
 * Value kinds that each wrap a DATA_TYPE. The first thirteen mirror DATA_TYPE constants by name,
 * and the rest reuse a base type such as text or object. DATA_TYPE's object, multimedia, password,
 * pan and aadhar have no same-named constant here.
 */
package in.lansavik.core.config.model.core;

/**
 * This enum is additive of DATA_TYPE.
 */
public enum VALUE_DATA_TYPE {
    bool(DATA_TYPE.bool), 
    number(DATA_TYPE.number), 
    decimal(DATA_TYPE.decimal),
    currency(DATA_TYPE.currency), 
    text(DATA_TYPE.text), 
    date(DATA_TYPE.date), 
    time(DATA_TYPE.time),
    datetime(DATA_TYPE.datetime), 
    location(DATA_TYPE.location), 
    meeting(DATA_TYPE.meeting), 
    photo(DATA_TYPE.photo),
    phone(DATA_TYPE.phone), 
    email(DATA_TYPE.email), 

    // these are additive types with VALUE_DATA_TYPE
    frequency(DATA_TYPE.number), 
    /**
     * duration and distance map to object, not to number, and date_range below does the same.
     */
    duration(DATA_TYPE.object),
    distance(DATA_TYPE.object), 
    client_role(DATA_TYPE.text), 
    client_code(DATA_TYPE.text), 
    client_name(DATA_TYPE.text),
    module_code(DATA_TYPE.text), 
    module_name(DATA_TYPE.text), 
    module_type(DATA_TYPE.text), 
    user_id(DATA_TYPE.text),
    user_name(DATA_TYPE.text), 
    user_hierarchy_key(DATA_TYPE.text), 
    vo_code(DATA_TYPE.text),
    vo_type(DATA_TYPE.text), 
    vo_parent(DATA_TYPE.text), 
    vo_state(DATA_TYPE.text), 
    task_code(DATA_TYPE.text),
    vo_state_groups(DATA_TYPE.text), 
    vo_name(DATA_TYPE.text), 
    task_name(DATA_TYPE.text), 
    task_state(DATA_TYPE.text),
    task_hierarchy(DATA_TYPE.text),
    
    // special type without an underlying data type
    dimension(null),
    /**
     * The entries after dimension again have a base type, so dimension is the only constant that
     * passes null.
     */
    goal_code(DATA_TYPE.text),
    date_range(DATA_TYPE.object),
    recurring_frequency(DATA_TYPE.text)
    ;
    
    /**
     * Set once by the constructor; it is null for dimension.
     */
    private DATA_TYPE dataType;
    
    VALUE_DATA_TYPE(DATA_TYPE dataType) {
        this.dataType = dataType;
    }
}
