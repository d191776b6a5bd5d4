package app.state

/**
 * Describes the state that a StateProvider holds.
 */
interface StateSpec
