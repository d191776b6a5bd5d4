/*
 * Person profile holding addresses, date of birth, emails, phones, location, tier details, status,
 * search data and a lead score. Most fields are plain accessors, and addresses, tier, tierCode,
 * vymoTier, leadScore, leadScoreBucket, status and searchable have no setters here. getLeadScore
 * derives display text rather than returning the stored string.
 */
package in.lansavik.android.core.models.profile;

import android.text.TextUtils;

import in.lansavik.android.core.models.location.VymoLocation;

import java.util.Date;
import java.util.List;

public class Profile {

    private List<Addresses> addresses;
    private Date dob;
    private List<Email> emails;
    private String gender;
    private String id;
    private String maritalStatus;
    private String name;
    private List<Phone> phones;
    private VymoLocation location;
    private String tier;
    private String tierCode;
    private String vymoTier;
    private String leadScore;
    private String leadScoreBucket;

    public List<Addresses> getAddresses() {
        return addresses;
    }

    public Date getDob() {
        return dob;
    }

    public List<Email> getEmails() {
        return emails;
    }

    /**
     * Declared to return Object though the field is a String, so callers need a cast or toString
     * to use it as text.
     */
    public Object getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    /**
     * Without a stored score, returns the first letter of name in upper case, e.g. "lead" gives
     * "L", or "" when name is null or empty. With a score, parses it as a double and rounds to the
     * nearest int, halves going up: "72.5" gives "73", "72.4" gives "72", "-2.5" gives "-2". Text
     * that does not parse, such as "high", gives "".
     */
    public String getLeadScore() {
        if(leadScore == null) {
            return !TextUtils.isEmpty(name) ?  String.valueOf(name.charAt(0)).toUpperCase() : "";
        } else {
            try {
                // Math.round returns a long, and the cast to int keeps only its low 32 bits, so a
                // score beyond the int range comes out wrong.
                return String.valueOf((int)Math.round(Double.parseDouble(leadScore)));
            }catch(NumberFormatException e){
                return "";
            }
        }
    }

    public String getLeadScoreBucket() {
        return leadScoreBucket;
    }

    public VymoLocation getLocation() {
        return location;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getName() {
        return name;
    }

    public List<Phone> getPhones() {
        return phones;
    }

    /**
     * Search data is a map of KeyValue entries wrapped in Searchable; it has no setter and is null
     * until assigned.
     */
    private Searchable searchable;

    public Searchable getSearchable() {
        return searchable;
    }

    private String status;

    public String getStatus() {
        return status;
    }

    public String getTier() {
        return tier;
    }

    public String getTierCode() {
        return tierCode;
    }


    public void setDob(Date dob) {
        this.dob = dob;
    }

    public void setEmails(List<Email> emails) {
        this.emails = emails;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocation(VymoLocation location) {
        this.location = location;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhones(List<Phone> phones) {
        this.phones = phones;
    }
}
