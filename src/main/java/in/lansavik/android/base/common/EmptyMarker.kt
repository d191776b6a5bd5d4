package `in`.lansavik.android.base.common

/**
 * Marker interface.
 */
interface EmptyMarker
