/*
 * Single-method callback that delivers an integer code and a nullable result.
 */
package app.integrations

interface ResultCallback<T> {
    fun onResult(code: Int, result: T?)
}
