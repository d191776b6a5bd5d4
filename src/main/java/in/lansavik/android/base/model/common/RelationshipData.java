/*
 * Stores a referral attribute together with the code and name of an entity, all three set once in
 * the constructor.
 */
package in.lansavik.android.base.model.common;

public class RelationshipData {
    private String referralAttribute;
    private String entityCode;
    private String entityName;

    public RelationshipData(String referralAttribute, String entityCode, String entityName) {
        this.referralAttribute = referralAttribute;
        this.entityCode = entityCode;
        this.entityName = entityName;
    }
}
