/*
 * Empty class implementing BaseIntentExtractor, adding no members of its own.
 */
package app.intent;

public class NoOpIntentExtractor implements BaseIntentExtractor {
}
