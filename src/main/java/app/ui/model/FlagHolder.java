/*
 * Read-only holder for one boolean flag set at construction.
 */
package app.ui.model;

public class FlagHolder {

    private boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
