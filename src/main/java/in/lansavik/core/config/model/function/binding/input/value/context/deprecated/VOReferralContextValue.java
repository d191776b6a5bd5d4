/*
 * Holds a VO field code and a VO id on top of the inherited members, each exposed through plain
 * getters and setters.
 */
package in.lansavik.core.config.model.function.binding.input.value.context.deprecated;

public class VOReferralContextValue extends ContextValue {

    private String voFieldCode;

    private String voId;

    public String getVoFieldCode() {
        return voFieldCode;
    }

    public String getVoId() {
        return voId;
    }

    public void setVoFieldCode(String voFieldCode) {
        this.voFieldCode = voFieldCode;
    }

    public void setVoId(String voId) {
        this.voId = voId;
    }
}
