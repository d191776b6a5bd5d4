/*
 * Labeled is an Identifiable that also exposes a String name.
 */
package app.model

interface Labeled<T> : Identifiable {
    val name: String
}
