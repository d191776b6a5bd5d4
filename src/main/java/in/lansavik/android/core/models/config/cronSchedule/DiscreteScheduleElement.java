package in.lansavik.android.core.models.config.cronSchedule;

/**
 * A schedule element of type "discrete".
 */
public class DiscreteScheduleElement extends ScheduleElement {
}
