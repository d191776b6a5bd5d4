/*
 * Describes a related entity, but only entityCode and relationship can be read from outside; the
 * referral attribute, name and type stay private.
 */
package `in`.lansavik.android.core.models.common

class RelationshipData(private val referralAttribute: String? = null,
                       val entityCode: String? = null,
                       private val entityName: String? = null,
                       private val entityType: String? = null,
                       val relationship: CodeName? = null) {

    /**
     * Requires non-null values for the first three fields and leaves entityType and relationship
     * null.
     */
    constructor(referralAttribute: String, entityCode: String, entityName: String): this(referralAttribute,
        entityCode, entityName, null, null)

}
