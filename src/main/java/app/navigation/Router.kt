/*
 * Router declares open, which takes the Java Class of the target.
 */
package app.navigation

interface Router {
    fun open(cls: Class<*>)
}
