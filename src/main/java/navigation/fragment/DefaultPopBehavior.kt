/*
 * Concrete subclass of the sealed pop behavior root with no added members.
 */
package navigation.fragment

class DefaultPopBehavior : SealedPopBehavior()
