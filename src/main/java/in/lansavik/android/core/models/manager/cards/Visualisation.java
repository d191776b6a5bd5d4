package in.lansavik.android.core.models.manager.cards;

/**
 * How a manager card draws its metrics; type picks the subclass when read.
 */
public class Visualisation {

    private String type;

    public String getType() {
        return type;
    }
}
