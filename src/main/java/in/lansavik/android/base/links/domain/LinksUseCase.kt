/*
 * Builds an LMS link request from a menu item plus the current user's code, email and client, and
 * posts it through the repository. It then turns the repository's Result2 into a Result that
 * carries the updated item. On success the same item object is changed in place: it is marked
 * fetched and given a new URL.
 */
package `in`.lansavik.android.base.links.domain

import com.getvymo.android.R
import result.Result
import app.result.Result2
import `in`.lansavik.android.base.links.repository.LinksRepositoryImpl
import `in`.lansavik.android.base.network.appendQueryParam
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.core.models.config.MenuSectionItem
import `in`.lansavik.android.core.models.links.models.LinksLmsUrlRequestBody
import `in`.lansavik.android.core.models.links.models.LinksLmsUrlResponse
import app.config.DataController

class LinksUseCase constructor(
    private val linksRepository: LinksRepositoryImpl
) {

    /**
     * Mutates the passed item and returns that same instance, so anyone already holding the item
     * sees the new url and isFetched flag.
     */
    private fun applyLinkResponse(
        item: MenuSectionItem,
        response: LinksLmsUrlResponse
    ): MenuSectionItem {
        item.isFetched = true
        // Non-empty params take priority over redirectUrl: url "u" with params {a=1, b=2} becomes
        // "u" with a and b appended in map order. With no params and a null redirectUrl, the old
        // url is kept.
        item.url = if (!response.params.isNullOrEmpty()) {
            var url = item.url
            response.params?.forEach { entry ->
                url = url.appendQueryParam(entry.key, entry.value)
            }
            url
        } else {
            response.redirectUrl ?: item.url
        }
        return item
    }

    suspend fun fetchLinkLmsUrl(item: MenuSectionItem): Result<MenuSectionItem> {
        val body = LinksLmsUrlRequestBody(
            item.url,
            item.code,
            DataController.getUser().code,
            DataController.getEmail(),
            DataController.getClient()
        )
        return when (val responseResult = linksRepository.requestLinkLmsUrl(item.lmsUrl, body)) {
            is Result2.Success -> {
                // A successful call with a null body is still reported as a failure with the
                // generic refresh message.
                responseResult.data?.let { data ->
                    Result.Success(applyLinkResponse(item, data))
                } ?: Result.Failed(StringUtils.getString(R.string.something_went_wrong_refresh))
            }

            is Result2.Failed -> Result.Failed(responseResult.message, responseResult.errorCode)

            else -> Result.Failed(StringUtils.getString(R.string.something_went_wrong_refresh))
        }
    }

}
