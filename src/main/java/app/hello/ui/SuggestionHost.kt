package app.hello.ui

/**
 * The screen that hosts the suggestions card; the card keeps it for the card's lifetime.
 */
interface SuggestionHost
