package app.intent;

/**
 * What an ActivityRoute hands its activity class or intent to.
 */
public interface Navigator {
}
