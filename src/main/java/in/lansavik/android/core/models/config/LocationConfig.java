/*
 * Carries location-tracking settings: GPS scope and access mode strings, burst counts and
 * intervals, update and duplicate-ping thresholds, speed limits and several display flags. Only
 * two getters apply defaults: access mode falls back to ENFORCE and GPS scope to OPTIONAL. Every
 * other getter returns the raw field, so unset numbers read zero and unset flags read false. The
 * string constants name possible mode values, two of which serve as those defaults.
 */
package in.lansavik.android.core.models.config;

import android.text.TextUtils;

/**
 * Holds location settings.
 */
public class LocationConfig {

    /**
     * These are plain strings; nothing in this class checks that gpsScope or accessMode holds one
     * of them.
     */
    public static final String DISABLED = "disabled";
    public static final String OPTIONAL = "optional";
    public static final String MANDATORY = "mandatory";
    public static final String ENFORCE = "enforce";
    public static final String EMPOWER = "empower";
    public static final String CONTEXTUAL = "contextual";
    private String gpsScope;
    private String accessMode;
    private boolean locationBurst;
    /**
     * No getter checks the locationBurst flag before returning these burst values, so count and
     * interval are read independently of it.
     */
    private int locationBurstCount;
    private long locationBurstInterval;
    private boolean isAddressStringEditable;
    private boolean hidePlaceNamesOnMaps;
    private boolean preciseLocationMandatory;
    private boolean shouldDisplayAddressString;

    private int locationUpdateDistance;
    private long locationUpdateInterval;

    /**
     * Several fields, such as duplicateEventInterval, workHourEnabled and
     * batteryOptimizationBannerDisabled, have no setter here, so they keep zero or false unless
     * assigned from outside this class.
     */
    private long duplicatePingDistance;
    private long duplicatePingInterval;
    private long locationValidationRadius;
    private int allowedDrivingSpeed;
    private int allowedFlyingSpeed;
    private long duplicateEventInterval;

    private boolean workHourEnabled;

    private boolean batteryOptimizationBannerDisabled;

    public String getAccessMode() {
        // TextUtils.isEmpty catches both null and "", so either yields ENFORCE; the field itself
        // is left unchanged, so the fallback is recomputed on each call.
        if (TextUtils.isEmpty(this.accessMode)) {
            return ENFORCE;
        }
        return this.accessMode;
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
        return this.duplicatePingDistance;
    }

    public long getDuplicatePingInterval() {
        return this.duplicatePingInterval;
    }

    public String getGpsScope() {
        // Only null is replaced, and the default is written back into the field, so later reads
        // also see OPTIONAL. An empty string is returned as is, unlike in getAccessMode.
        if (this.gpsScope == null) {
            this.gpsScope = OPTIONAL;
        }
        return this.gpsScope;
    }

    public int getLocationBurstCount() {
        return this.locationBurstCount;
    }

    public long getLocationBurstInterval() {
        return this.locationBurstInterval;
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
        return this.isAddressStringEditable;
    }

    public boolean isBatteryOptimizationBannerDisabled() {
        return batteryOptimizationBannerDisabled;
    }

    public boolean isHidePlaceNamesOnMaps() {
        return this.hidePlaceNamesOnMaps;
    }

    public boolean isLocationBurst() {
        return locationBurst;
    }

    public boolean isPreciseLocationMandatory() {
        return preciseLocationMandatory;
    }

    public boolean isShouldDisplayAddressString() {
        return this.shouldDisplayAddressString;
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
     * Passing null here restores the OPTIONAL default on the next getGpsScope call.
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
     * This reads the same field as isShouldDisplayAddressString, so the two getters always agree.
     */
    public boolean shouldDisplayAddressString() {
        return this.shouldDisplayAddressString;
    }
}
