/*
 * Read-only holder for one int set at construction.
 */
package app.ui.model;

public class IntValue {

    private int value;

    public IntValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
