/*
 * Holds two nullable Long settings; callers must handle either being null.
 */
package `in`.lansavik.android.core.models.config

data class PlayIntegrityConfig(val verifyInterval: Long?, val ignoreBuffer: Long?) {}
