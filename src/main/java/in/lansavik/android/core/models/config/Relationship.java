/*
 * Describes one link between records: a Relation naming it, a RelationshipEntity for the other
 * side, list actions, display flags and Meta. Task keeps two lists of these, one for referring and
 * one for referred relationships.
 */
package in.lansavik.android.core.models.config;

import java.util.List;

public class Relationship {

    private Relation relation;
    /**
     * embedList and showReferringEmbeddedCard are independent flags; nothing here requires one for
     * the other.
     */
    private boolean embedList;
    private List<QuickAction> listActions;
    private RelationshipEntity entity;
    private boolean showReferringEmbeddedCard;
    /**
     * A plain attribute name string; no check ties it to entity or relation.
     */
    private String referralAttribute;
    private Meta meta;

    public RelationshipEntity getEntity() {
        return entity;
    }

    public List<QuickAction> getListActions() {
        return listActions;
    }

    public Meta getMeta() {
        return meta;
    }

    public String getReferralAttribute() {
        return referralAttribute;
    }

    public Relation getRelation() {
        return relation;
    }

    public boolean isEmbedList() {
        return embedList;
    }

    public boolean isShowReferringEmbeddedCard() {
        return showReferringEmbeddedCard;
    }
}
