/*
 * Records one activity transition: an activity type and a transition type held as strings, plus
 * four timestamps stored as passed. The static converters turn integer codes into those strings,
 * and toString formats activityTime through DateUtil.dateHourStringV2.
 */
package in.lansavik.android.base.model.location;

import in.lansavik.android.base.util.DateUtil;

public class VymoActivityTransition {
	public static final String ENTER = "ENTER";
	public static final String EXIT = "EXIT";
	public static final String IN_VEHICLE = "IN_VEHICLE";
	public static final String ON_BICYCLE = "ON_BICYCLE";
	public static final String ON_FOOT = "ON_FOOT";
	public static final String RUNNING = "RUNNING";
	public static final String STILL = "STILL";
	/**
	 * UNKNOWN is the fallback shared by both converters for any code they do not list.
	 */
	public static final String UNKNOWN = "UNKNOWN";
	public static final String WALKING = "WALKING";
	private String activityType;
	private String activityTransitionType;
	private long activityTime;
	private long elapsedRealTimeMillis;
	private long systemElapsedRealtimeMillis;
	private long activityReceivedTime;

	public VymoActivityTransition(String activityType, String activityTransitionType, long activityTime,
			long elapsedRealTimeMillis, long systemElapsedRealtimeMillis, long activityReceivedTime) {
		this.activityType = activityType;
		this.activityTransitionType = activityTransitionType;
		this.activityTime = activityTime;
		this.elapsedRealTimeMillis = elapsedRealTimeMillis;
		this.systemElapsedRealtimeMillis = systemElapsedRealtimeMillis;
		this.activityReceivedTime = activityReceivedTime;
	}

	/**
	 * Maps listed integer codes to the string constants; toActivityString(8) gives RUNNING, while
	 * unlisted codes such as 4, 5 or 6, or any negative value, fall to UNKNOWN, so the result is
	 * never null.
	 */
	public static String toActivityString(int type) {
		switch (type) {
			case 3:
				return STILL;
			case 2:
				return ON_FOOT;
			case 8:
				return RUNNING;
			case 0:
				return IN_VEHICLE;
			case 1:
				return ON_BICYCLE;
			case 7:
				return WALKING;
			default:
				return UNKNOWN;
		}
	}

	/**
	 * Only 0 and 1 have names, ENTER and EXIT; any other value, for example 2 or -1, yields
	 * UNKNOWN.
	 */
	public static String toTransitionType(int transitionType) {
		switch (transitionType) {
			case 0:
				return ENTER;
			case 1:
				return EXIT;
			default:
				return UNKNOWN;
		}
	}

	public long getActivityReceivedTime() {
		return activityReceivedTime;
	}

	public long getActivityTime() {
		return activityTime;
	}

	public String getActivityTransitionType() {
		return activityTransitionType;
	}

	public String getActivityType() {
		return activityType;
	}

	public long getElapsedRealTimeMillis() {
		return elapsedRealTimeMillis;
	}

	public long getSystemElapsedRealtimeMillis() {
		return systemElapsedRealtimeMillis;
	}

	@Override
	public String toString() {
		return "(activity: " + activityType + ", transition: " + activityTransitionType
				+ ", time: " + DateUtil.dateHourStringV2(activityTime);
	}
}
