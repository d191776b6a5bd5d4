/*
 * Holds a single name string, which is null unless written from outside its methods.
 */
package in.lansavik.android.core.models.config;

public class Relation {
    private String name;

    public String getName() {
        return name;
    }
}
