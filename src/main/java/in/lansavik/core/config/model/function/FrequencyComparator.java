/*
 * Count comparisons, each carrying the symbol returned by getOperatorValue; for example, AT_LEAST
 * gives ">=".
 */
package in.lansavik.core.config.model.function;

public enum FrequencyComparator {
    AT_LEAST(">="), MORE_THAN(">"), AT_MOST("<="), EXACTLY("=="), LESS_THAN("<");

    private final String value;

    FrequencyComparator(String value) {
        this.value = value;
    }

    public String getOperatorValue() {
        return value;
    }
}
