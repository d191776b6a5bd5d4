package identity

/**
 * The identity hash of this reference (0 for null), whatever its class's hashCode does.
 */
fun Any?.hashOf(): Int = System.identityHashCode(this)
