package request

import android.content.Context

/**
 * What a cache key may depend on besides the requested value: the context the request runs in.
 */
class RequestContext(val context: Context)
