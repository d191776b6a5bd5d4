/*
 * Implements logout by clearing the ADAL cache held by the LoginFlowController singleton.
 */
package app.di2

import auth.LogoutControl
import `in`.lansavik.android.base.login.LoginFlowController

class LogoutFlowControl : LogoutControl {
    override fun logout() {
        LoginFlowController.getInstance().clearAdalCache()
    }
}
