/*
 * Config value that adds a BO id, which ValueParser passes as the referral lookup parameter.
 */
package in.lansavik.core.config.model.function.binding.input.value.context.deprecated;

public class BOContextValue extends ContextValue {

    private String boId;

    public String getBoId() {
        return boId;
    }

    public void setBoId(String boId) {
        this.boId = boId;
    }
}
