/*
 * Declares an empty final class with no fields or methods.
 */
package in.lansavik.android.base.lead.details;

public final class LeadDetailsPlaceholder {}
