/*
 * Holds location-tracking settings: update interval and distance, duplicate-event and
 * duplicate-ping limits, burst settings, validation radius, speed limits, address display flags,
 * an access mode and a GPS scope. Most fields are plain values with getters and setters. The two
 * string settings get defaults when read: accessMode falls back without touching the field, while
 * gpsScope's fallback is written into the field. The string constants name values for these
 * settings, and two of them match those defaults.
 */
package in.lansavik.android.base.model.config;

import android.text.TextUtils;

public class LocationConfig {

	/**
	 * Intervals, the burst interval, the validation radius and the duplicate-ping limits are
	 * longs, while update distance, speeds and burst count are ints. This class fixes no units for
	 * any of them.
	 */
	private long locationUpdateInterval;
	private long duplicateEventInterval;
	private int locationUpdateDistance;
	private boolean preciseLocationMandatory;
	private boolean workHourEnabled;
	/**
	 * The field name starts with "is", so its setter is setAddressStringEditable and its getter is
	 * isAddressStringEditable.
	 */
	private boolean isAddressStringEditable;
	/**
	 * Read by both isShouldDisplayAddressString and shouldDisplayAddressString, which return the
	 * same value.
	 */
	private boolean shouldDisplayAddressString;
	/**
	 * The burst flag; its count and interval are held separately in locationBurstCount and
	 * locationBurstInterval.
	 */
	private boolean locationBurst;
	private long locationBurstInterval;
	private long locationValidationRadius;
	private int allowedFlyingSpeed;
	private int allowedDrivingSpeed;
	private int locationBurstCount;
	/**
	 * May be null or empty. getAccessMode substitutes "enforce" in both cases.
	 */
	private String accessMode;
	/**
	 * Stays null until the first getGpsScope call, which stores OPTIONAL in its place.
	 */
	private String gpsScope;
    private long duplicatePingInterval;
    private long duplicatePingDistance;

    /**
     * Same string as the fallback literal in getAccessMode, so a defaulted access mode equals
     * ENFORCE.
     */
    public static final String ENFORCE = "enforce";

	public static final String EMPOWER = "empower";

	public static final String DISABLED = "disabled";

	public static final String MANDATORY = "mandatory";

	/**
	 * The default that getGpsScope writes into gpsScope when it is null.
	 */
	public static final String OPTIONAL = "optional";

    public static final String CONTEXTUAL = "contextual";

	public String getAccessMode() {
        // TextUtils.isEmpty is true for both null and "", so either gives "enforce". The field is
        // left as it was, so every later read repeats the check.
        if(TextUtils.isEmpty(accessMode)){
        	return "enforce";
		}
		return accessMode;
	}

	public int getAllowedDrivingSpeed() {
		return allowedDrivingSpeed;
	}

	public int getAllowedFlyingSpeed() {
		return allowedFlyingSpeed;
	}

	public long getDuplicateEventInterval() {
		return duplicateEventInterval;
	}

    public long getDuplicatePingDistance() {
        return duplicatePingDistance;
    }

    public long getDuplicatePingInterval() {
        return duplicatePingInterval;
    }

	public String getGpsScope() {
		// Only null is replaced; an empty string is returned unchanged, unlike getAccessMode.
		// Because of the write, the first call after a null changes the object's state.
		if (gpsScope == null) {
			// By default it is optional.
			gpsScope = OPTIONAL;
		}
		return gpsScope;
	}

	public int getLocationBurstCount() {
		return locationBurstCount;
	}

	public long getLocationBurstInterval() {
		return locationBurstInterval;
	}

	public int getLocationUpdateDistance() {
		return locationUpdateDistance;
	}

	public long getLocationUpdateInterval() {
		return locationUpdateInterval;
	}

	public long getLocationValidationRadius() {
		return locationValidationRadius;
	}

	public boolean isAddressStringEditable() {
		return isAddressStringEditable;
	}

	public boolean isLocationBurst() {
		return locationBurst;
	}

	public boolean isPreciseLocationMandatory() {
		return preciseLocationMandatory;
	}

	public boolean isShouldDisplayAddressString() {
		return shouldDisplayAddressString;
	}

	public boolean isWorkHourEnabled() {
		return workHourEnabled;
	}

	public void setAddressStringEditable(boolean isAddressStringEditable) {
		this.isAddressStringEditable = isAddressStringEditable;
	}

	public void setAllowedDrivingSpeed(int allowedDrivingSpeed) {
		this.allowedDrivingSpeed = allowedDrivingSpeed;
	}

	public void setAllowedFlyingSpeed(int allowedFlyingSpeed) {
		this.allowedFlyingSpeed = allowedFlyingSpeed;
	}

    public void setDuplicatePingDistance(long duplicatePingDistance) {
        this.duplicatePingDistance = duplicatePingDistance;
    }

    public void setDuplicatePingInterval(long duplicatePingInterval) {
        this.duplicatePingInterval = duplicatePingInterval;
    }

	/**
	 * Setting null here lets the next getGpsScope call restore OPTIONAL.
	 */
	public void setGpsScope(String gpsScope) {
		this.gpsScope = gpsScope;
	}

	public void setLocationBurst(boolean locationBurst) {
		this.locationBurst = locationBurst;
	}

	public void setLocationBurstCount(int locationBurstCount) {
		this.locationBurstCount = locationBurstCount;
	}

	public void setLocationBurstInterval(long locationBurstInterval) {
		this.locationBurstInterval = locationBurstInterval;
	}

	public void setLocationUpdateDistance(int locationUpdateDistance) {
		this.locationUpdateDistance = locationUpdateDistance;
	}

	public void setLocationUpdateInterval(long locationUpdateInterval) {
		this.locationUpdateInterval = locationUpdateInterval;
	}

	public void setLocationValidationRadius(long locationValidationRadius) {
		this.locationValidationRadius = locationValidationRadius;
	}

	public void setShouldDisplayAddressString(boolean shouldDisplayAddressString) {
		this.shouldDisplayAddressString = shouldDisplayAddressString;
	}

	/**
	 * Reads the same field as isShouldDisplayAddressString; either accessor gives the same result.
	 */
	public boolean shouldDisplayAddressString() {
		return shouldDisplayAddressString;
	}

}
