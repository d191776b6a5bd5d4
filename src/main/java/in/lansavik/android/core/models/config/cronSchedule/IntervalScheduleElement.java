package in.lansavik.android.core.models.config.cronSchedule;

/**
 * A schedule element of type "interval".
 */
public class IntervalScheduleElement extends ScheduleElement {
}
