/*
 * Time-window comparison kinds, listed in Operator's subtypes as duration.
 */
package in.lansavik.core.config.model.function;

public enum DurationComparator {
    WITHIN, IN_LAST, BEFORE, AFTER, BETWEEN, ON, 
}
