/*
 * Model of a person's profile: address, phone and email lists, identity fields, status, tier and
 * scoring data, and a location. Most getters return their field as stored. getLeadScore instead
 * turns the stored score text into a rounded whole number, or into the first letter of the name
 * when no score is set. The score, bucket, tier, status and searchable fields have getters but no
 * setters in this class.
 */
package in.lansavik.android.base.model.profile;

import android.text.TextUtils;

import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.profile.Addresses;
import in.lansavik.android.core.models.profile.Email;
import in.lansavik.android.core.models.profile.Phone;
import in.lansavik.android.core.models.profile.Searchable;

import java.util.Date;
import java.util.List;

public class Profile {

    private List<Addresses> addresses;

    private List<Phone> phones;

    private List<Email> emails;

    private String name;

    private String gender;

    private Date dob;

    private String id;

    private String status;

    private Searchable searchable;

    private String tier;

    private String tierCode;

    private String maritalStatus;

    // Lead Score
    private String leadScore;

    // Lead Score Bucket
    private String leadScoreBucket;

    // Vymo Tier
    private String vymoTier;

    // Lead Location
    private VymoLocation location;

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
     * Returns the String gender field typed as Object, so callers must cast it or call toString.
     */
    public Object getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    /**
     * Always returns a string and never null, with three outcomes depending on the stored score:
     * none, numeric, or text that is not a number.
     */
    public String getLeadScore() {
        // With no score, the first letter of the name is returned upper-cased, for example "anita"
        // gives "A". A null or empty name gives an empty string.
        if(leadScore == null){
            if(!TextUtils.isEmpty(name)){
                return String.valueOf(name.charAt(0)).toUpperCase();
            }
            return "";
        }
        // A numeric score is rounded to the nearest whole number: "72.5" gives "73" and "-0.4"
        // gives "0". Text that does not parse, including an empty string, gives an empty string.
        // Values beyond the int range wrap when the long from Math.round is cast to int.
        try {
            return String.valueOf((int) Math.round(Double.parseDouble(leadScore)));
        } catch(NumberFormatException e) {
            return "";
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

    public Searchable getSearchable() {
        return searchable;
    }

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
