/*
 * Holds interaction settings: a broadcast object, a list of medium names and a list of
 * ContentMedium entries, plus string constants for medium categories and interaction types. Only
 * mediums has a setter, and every getter returns the stored reference, which may be null.
 */
package in.lansavik.android.base.model.config;

import in.lansavik.android.core.models.config.docs.ContentMedium;

import java.util.ArrayList;
import java.util.List;

public class InteractionConfig {
    public static final String INTERACTION_MEDIUM = "medium";
    public static final String INTERACTION_MEDIUM_CATEGORY_MESSAGE = "message";
    public static final String INTERACTION_MEDIUM_CATEGORY_EMAIL = "email";
    public static final String INTERACTION_TYPE_VYMO = "vymo";
    public static final String INTERACTION_TYPE_WHATSAPP = "whatsapp";
    public static final String INTERACTION_TYPE_SMS = "sms";
    public static final String INTERACTION_TYPE_GMAIL = "gmail";
    public static final String INTERACTION_TYPE_OUTLOOK = "outlook";
    /**
     * The value "lw_broadcast" does not follow from this constant's name, so search by the value
     * when tracing where it is matched.
     */
    public static final String INTERACTION_TYPE_JALMETOR = "lw_broadcast";


    private Broadcast broadcast;
    /**
     * medium and mediums are separate fields, one holding plain strings and one holding
     * ContentMedium objects; neither getter derives one from the other.
     */
    private ArrayList<String> medium;
    private List<ContentMedium> mediums;

    public Broadcast getBroadcast() {
        return broadcast;
    }

    public ArrayList<String> getMedium() {
        return medium;
    }

    public List<ContentMedium> getMediums() {
        return mediums;
    }

    public void setMediums(List<ContentMedium> mediums) {
        this.mediums = mediums;
    }
}
