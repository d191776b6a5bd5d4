/*
 * Holds an optional list of allowed actions and optional blob details.
 */
package `in`.lansavik.android.core.models.manager

import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.docs.BlobDetails

data class DigitalIdCardData(
    var allowedActions: List<CodeName>? = null,
    var blobDetails: BlobDetails? = null
) {
    /**
     * The no-arg constructor leaves both fields null.
     */
    constructor() : this(null, null)
}
