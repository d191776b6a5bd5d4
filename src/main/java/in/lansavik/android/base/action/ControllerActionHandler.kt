/*
 * Lets callers build a VymoActionHandler that also holds an ActionController, so state updates can
 * post history events to it.
 */
package `in`.lansavik.android.base.action

import app.lead.nav.DependentAttrs
import actions.ActionController

@Suppress("Unused")
class ControllerActionHandler : VymoActionHandler {
    constructor(dependentAttrs: DependentAttrs) : super(dependentAttrs)
    constructor(dependentAttrs: DependentAttrs, controller: ActionController) : this(dependentAttrs) {
        this.controller = controller
    }
}
