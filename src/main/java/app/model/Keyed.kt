/*
 * Keyed is a Handle over V with no members; Accessor and Holder extend it.
 */
package app.model

interface Keyed<V> : Handle<V>
