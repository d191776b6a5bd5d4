/*
 * Holds a support email and phone string, exposed by getters only.
 */
package in.lansavik.android.core.models.config;

public class CustomerSupport {
    private String email;
    private String phone;

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
