package in.lansavik.android.core.models.config.cronSchedule;

/**
 * A schedule element of type "range".
 */
public class RangeScheduleElement extends ScheduleElement {
}
