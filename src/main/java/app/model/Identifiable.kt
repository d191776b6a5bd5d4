package app.model

/**
 * Marks a model element that can be identified, e.g. by the name Labeled adds.
 */
interface Identifiable
