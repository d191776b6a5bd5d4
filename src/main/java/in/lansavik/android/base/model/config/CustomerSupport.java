package in.lansavik.android.base.model.config;

/**
 * Read-only contact fields, both null until filled.
 */
public class CustomerSupport {

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    private String email;

    private String phone;
}
