/*
 * Abstract base that holds the ValueResolver for pop behaviors implementing the callbacks.
 */
package navigation.fragment

import app.core.callbacks.ValueResolver

abstract class PopBehaviorBase(val fragNavPopController: ValueResolver) : PopBehaviorCallbacks
