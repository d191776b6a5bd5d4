package auth

interface LogoutControl {
    fun logout()
}
