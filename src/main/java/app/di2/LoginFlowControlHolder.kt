/*
 * Exposes a lateinit LogoutFlowControl as the provider's logout control; reading it before
 * assignment throws.
 */
package app.di2

import auth.LoginFlowControlProvider
import auth.LogoutControl

class LoginFlowControlHolder : LoginFlowControlProvider {
    lateinit var loginFlowControllerMediatorImpl: LogoutFlowControl
    override val logoutControl: LogoutControl
        get() {
            return loginFlowControllerMediatorImpl
        }
}
