/*
 * Membership and emptiness tests, listed in Operator's subtypes as list.
 */
package in.lansavik.core.config.model.function;

public enum ListOperator {
    IN, NOT_IN, IS_EMPTY, IS_NOT_EMPTY
}
