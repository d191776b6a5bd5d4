/*
 * Carries a widget's optional card id and icon key. Both are nullable, so a widget can have no
 * card or no icon. The companion lists fixed icon key strings that the icon field can be checked
 * against with plain string equality, which is case-sensitive.
 */
package `in`.lansavik.android.core.models.vo360.config

data class WidgetItemData(
    val cardId: String?,
    val icon: String?,
) {

    /**
     * Each value is its constant name without the ICON_ prefix, in lowercase snake_case, except
     * for ICON_ADD_NOTE. Code that builds a key from a name must treat that one separately.
     */
    companion object {
        const val ICON_PAGE = "page"
        const val ICON_VERIFIED_CUSTOMERS = "verified_customers"
        const val ICON_ONGOING_OPPORTUNITIES = "ongoing_opportunities"
        const val ICON_RECOMMENDED_PRODUCTS = "recommended_products"
        const val ICON_APPLICATIONS = "applications"
        const val ICON_EXISTING_PRODUCTS = "existing_products"
        const val ICON_LEADS = "leads"
        const val ICON_RENEWALS = "renewals"
        const val ICON_OFFERS = "offers"
        const val ICON_STAR = "star"
        const val ICON_GLOBE = "globe"
        const val ICON_ATTENDANCE = "attendance"
        const val ICON_LEARNING = "learning"
        const val ICON_SETTINGS = "settings"
        const val ICON_ELIGIBILITY_CHECK = "eligibility_check"
        const val ICON_INFO = "info"
        const val ICON_BOOK = "book"
        const val ICON_DOCS = "docs"
        /**
         * The value adds an extra "a", so it is not equal to the lowercased name add_note.
         */
        const val ICON_ADD_NOTE = "add_a_note"
        const val ICON_CONTENT = "content"
        const val ICON_CALCULATOR = "calculator"
        const val ICON_POLICY_DETAILS = "policy_details"
        const val ICON_APPLICANTS_DETAILS = "applicants_details"
        const val ICON_CLOCK = "clock"
        const val ICON_SERVICE = "service"
        const val ICON_LIST = "list"
        const val ICON_BALL = "ball"
        const val ICON_DOWNLOAD_CENTRAL = "download_central"
        const val ICON_PARTNER_PORTAL = "partner_portal"
        const val ICON_BLOCKS = "blocks"
        const val ICON_REPORT = "report"
        const val ICON_TOOLS = "tools"
        const val ICON_MARKETING_COLLATERALS = "marketing_collaterals"
    }
}
