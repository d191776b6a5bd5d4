/*
 * An empty final class: no fields, no methods, no subclasses.
 */
package in.lansavik.android.core.models;

public final class PlaceholderModelXray {}
