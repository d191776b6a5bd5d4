/*
 * Binding combines Accessor and Keyed over T and V, adding no members.
 */
package app.model

interface Binding<T,V>: Accessor<T, V>, Keyed<V> {
}
