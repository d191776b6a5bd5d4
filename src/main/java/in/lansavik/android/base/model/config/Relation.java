/*
 * Wraps a single relation name, which Relationship reads through getRelation.
 */
package in.lansavik.android.base.model.config;

public class Relation {

    private String name;

    public String getName() {
        return name;
    }
}
