package contracts

interface PhoneStateCallback {
    fun setPhoneStateReceiverEnabled(isEnabled: Boolean)
}
