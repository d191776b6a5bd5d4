/*
 * RouterHolder exposes a Router, so callers reach open through it.
 */
package app.navigation

interface RouterHolder {
    val router: Router
}
