/*
 * Handle is an empty generic interface that Keyed and Choice both extend.
 */
package app.model

interface Handle<R>
