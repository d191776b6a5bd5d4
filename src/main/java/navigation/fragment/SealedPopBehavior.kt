/*
 * Sealed root with no members; its subclasses must sit in this package and module.
 */
package navigation.fragment

sealed class SealedPopBehavior
