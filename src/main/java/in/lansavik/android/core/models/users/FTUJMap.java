/*
 * Collects a user's onboarding state. Most entries are boolean flags, but vymoVerifiedFtuj and
 * formVerifiedFtuj each hold a VerifiedMap with a display count and a last display time. User
 * exposes an instance through getFtujMap.
 */
package in.lansavik.android.core.models.users;

public class FTUJMap {
    private boolean intro;
    private VerifiedMap vymoVerifiedFtuj;
    private VerifiedMap formVerifiedFtuj;
    private boolean copilotFtuj;
    private boolean nearbyFtuj;
    private boolean workHourFtuj;
    /**
     * The Sf-prefixed flags have no getter or setter in this class, so they stay false unless
     * something writes the fields directly, such as JSON deserialization.
     */
    private boolean SfEula;
    private boolean SfSync;
    private boolean SfSetPassword;
    private boolean SfAddTwilio;
    private boolean SfTwilio;
    private boolean search;

    public boolean isCopilotFtuj() {
        return copilotFtuj;
    }

    /**
     * Despite the is prefix, this returns the VerifiedMap object itself, which is null until set.
     */
    public VerifiedMap isFormVerifiedFtuj() {
        return formVerifiedFtuj;
    }

    public boolean isIntro() {
        return intro;
    }

    public boolean isNearbyFtuj() {
        return nearbyFtuj;
    }

    public boolean isSearch() {
        return search;
    }

    public VerifiedMap isVymoVerifiedFtuj() {
        return vymoVerifiedFtuj;
    }

    public boolean isWorkHourFtuj() {
        return workHourFtuj;
    }

    public void setFormVerifiedFtuj(VerifiedMap formVerifiedFtuj) {
        this.formVerifiedFtuj = formVerifiedFtuj;
    }

    public void setIntro(boolean intro) {
        this.intro = intro;
    }

    public void setNearbyFtuj(boolean nearbyFtuj) {
        this.nearbyFtuj = nearbyFtuj;
    }

    public void setSearch(boolean search) {
        this.search = search;
    }

    public void setVymoVerifiedFtuj(VerifiedMap vymoVerifiedFtuj) {
        this.vymoVerifiedFtuj = vymoVerifiedFtuj;
    }
}
