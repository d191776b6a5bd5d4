/*
 * Result of a mention user lookup: a total count, the records and a loosely typed next map.
 */
package `in`.lansavik.android.core.models.notes

data class MentionUsersListResponse(
    val totalUsersCount: Long? = 0L,
    val recordSets: List<MentionUserInfo>? = null,
    val next: Map<String, Any>? = null,
)
