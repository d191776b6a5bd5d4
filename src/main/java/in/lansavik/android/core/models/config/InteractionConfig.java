/*
 * Describes the interaction mediums of a module: a list of plain medium strings, a list of
 * ContentMedium objects and a Broadcast setting. It also carries string constants for interaction
 * type and medium category values.
 */
package in.lansavik.android.core.models.config;

import in.lansavik.android.core.models.config.docs.ContentMedium;

import java.util.ArrayList;
import java.util.List;

/**
 * Used for configuring interaction medium in module.
 */
public class InteractionConfig {

    public static final String INTERACTION_TYPE_VYMO = "vymo";
    public static final String INTERACTION_TYPE_SMS = "sms";
    public static final String INTERACTION_TYPE_GMAIL = "gmail";
    public static final String INTERACTION_TYPE_OUTLOOK = "outlook";
    public static final String INTERACTION_TYPE_WHATSAPP = "whatsapp";
    public static final String INTERACTION_MEDIUM = "medium";
    public static final String INTERACTION_MEDIUM_CATEGORY_MESSAGE = "message";
    public static final String INTERACTION_MEDIUM_CATEGORY_EMAIL = "email";
    public static final String INTERACTION_TYPE_JALMETOR = "lw_broadcast";

    /**
     * Only mediums has a setter in this class, so medium and broadcast read null unless they are
     * filled from outside it; getMedium returns the stored list itself, not a copy.
     */
    private ArrayList<String> medium;

    private List<ContentMedium> mediums;

    private Broadcast broadcast;

    public Broadcast getBroadcast() {
        return broadcast;
    }

    public ArrayList<String> getMedium() {
        return this.medium;
    }

    public List<ContentMedium> getMediums() {
        return mediums;
    }

    public void setMediums(List<ContentMedium> mediums) {
        this.mediums = mediums;
    }
}
