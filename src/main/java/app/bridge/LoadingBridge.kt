/*
 * Implements the phone-state callback contract by forwarding the enabled flag straight to
 * PhoneUtil.
 */
package app.bridge

import app.calls.PhoneUtil
import contracts.PhoneStateCallback

class LoadingBridge : PhoneStateCallback {

    override fun setPhoneStateReceiverEnabled(isEnabled: Boolean) {
        PhoneUtil.setPhoneStateReceiverEnabled(isEnabled)
    }
}
