/*
 * Exposes an optional Resettable and an optional StateSpec; either may be null.
 */
package app.state

interface StateProvider {
    fun getResettable(): Resettable?

    val spec: StateSpec?
}
