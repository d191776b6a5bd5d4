/*
 * Links a RelationshipEntity and a Relation, together with a list of QuickAction entries, a
 * referral attribute name and an embed-list flag. All of these are read-only here.
 */
package in.lansavik.android.base.model.config;

import java.util.List;

public class Relationship {

    private RelationshipEntity entity;
    private List<QuickAction> listActions;
    private String referralAttribute;
    private Relation relation;
    private boolean embedList;

    public RelationshipEntity getEntity() {
        return entity;
    }

    public List<QuickAction> getListActions() {
        return listActions;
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
}
