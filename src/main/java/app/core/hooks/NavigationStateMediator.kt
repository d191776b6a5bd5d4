package app.core.hooks

/**
 * Resets the navigation state that analytics keeps.
 */
interface NavigationStateMediator {
    fun clearTabs()
}
