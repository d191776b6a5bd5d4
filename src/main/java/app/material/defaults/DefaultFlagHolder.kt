package app.material.defaults

import r1.o_2

/**
 * Top-level value created once, on first access, with false.
 */
val defaultValue = o_2(false)
