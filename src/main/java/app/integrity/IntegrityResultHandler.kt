/*
 * Callbacks for Play Integrity results and errors, each returning a Boolean.
 */
package app.integrity

import app.base.BaseHandler
import app.integrity.result.PlayIntegrityResult as IntegrityResult

interface IntegrityResultHandler : BaseHandler {
    fun handleResult(result: IntegrityResult): Boolean

    fun handleError(result: IntegrityResult): Boolean
}
