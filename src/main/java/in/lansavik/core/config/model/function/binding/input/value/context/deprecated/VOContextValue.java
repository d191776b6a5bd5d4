/*
 * Cast for vo, vo-referral and task-vos inputs; the latter two pass its VO id as a lookup
 * parameter.
 */
package in.lansavik.core.config.model.function.binding.input.value.context.deprecated;

public class VOContextValue extends ContextValue {

    private String voId;

    public String getVoId() {
        return voId;
    }

    public void setVoId(String voId) {
        this.voId = voId;
    }
}
