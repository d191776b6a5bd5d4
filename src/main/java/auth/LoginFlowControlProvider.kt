package auth

interface LoginFlowControlProvider {
    val logoutControl: LogoutControl
}
