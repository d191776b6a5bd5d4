package in.lansavik.android.core.models.profile;

/**
 * A phone number of a profile, with its country code and the alias it is listed under.
 */
public class Phone {

    private String code;
    private String alias;
    private String countryCode;
    private String number;

    public String getAlias() {
        return alias;
    }

    public String getCode() {
        return code;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
