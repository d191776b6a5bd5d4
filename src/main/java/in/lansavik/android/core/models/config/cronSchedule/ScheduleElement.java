package in.lansavik.android.core.models.config.cronSchedule;

/**
 * One element of a cron schedule field; its "type" (range, interval, discrete) picks the subclass
 * when read.
 */
public class ScheduleElement {
}
