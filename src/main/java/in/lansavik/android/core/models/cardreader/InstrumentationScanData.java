/*
 * Holds counts for four kinds of scanned data (address, email, name and phone), each as a Count
 * and a Used value kept in nullable Integer fields. The setters accept null and store it as given.
 */
package in.lansavik.android.core.models.cardreader;

public class InstrumentationScanData {
    private Integer addressCount;
    private Integer addressUsed;
    private Integer emailCount;
    private Integer emailUsed;
    private Integer nameCount;
    private Integer nameUsed;
    private Integer phoneCount;
    private Integer phoneUsed;

    /**
     * Returns int, so the Integer is unboxed: calling this before setAddressCount, or after
     * setting null, throws NullPointerException. The email, name and phone count getters behave
     * the same way.
     */
    public int getAddressCount() {
        return this.addressCount;
    }

    /**
     * Returns the Integer as stored, so a value never set comes back as null instead of throwing.
     */
    public Integer getAddressUsed() {
        return this.addressUsed;
    }

    public int getEmailCount() {
        return this.emailCount;
    }

    public Integer getEmailUsed() {
        return this.emailUsed;
    }

    public int getNameCount() {
        return this.nameCount;
    }

    public Integer getNameUsed() {
        return this.nameUsed;
    }

    public int getPhoneCount() {
        return this.phoneCount;
    }

    public Integer getPhoneUsed() {
        return this.phoneUsed;
    }

    public void setAddressCount(Integer addressCount) {
        this.addressCount = addressCount;
    }

    public void setAddressUsed(Integer addressUsed) {
        this.addressUsed = addressUsed;
    }

    public void setEmailCount(Integer emailCount) {
        this.emailCount = emailCount;
    }

    public void setEmailUsed(Integer emailUsed) {
        this.emailUsed = emailUsed;
    }

    public void setNameCount(Integer nameCount) {
        this.nameCount = nameCount;
    }

    public void setNameUsed(Integer nameUsed) {
        this.nameUsed = nameUsed;
    }

    public void setPhoneCount(Integer phoneCount) {
        this.phoneCount = phoneCount;
    }

    public void setPhoneUsed(Integer phoneUsed) {
        this.phoneUsed = phoneUsed;
    }
}
