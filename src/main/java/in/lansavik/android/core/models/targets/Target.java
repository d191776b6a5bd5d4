package in.lansavik.android.core.models.targets;

/**
 * One business target row: what is aimed at and what was achieved, each with its label.
 */
public class Target {

    private String targetId;
    private String name;
    private String targetName;
    private float targetValue;
    private String achievedName;
    private float achieved;

    public float getAchieved() {
        return achieved;
    }

    public String getAchievedName() {
        return achievedName;
    }

    public String getName() {
        return name;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public float getTargetValue() {
        return targetValue;
    }
}
