/*
 * A marker flow type that adds no members to Flow.
 */
package app.flow

interface SharedFlow<out T> : Flow<T>
