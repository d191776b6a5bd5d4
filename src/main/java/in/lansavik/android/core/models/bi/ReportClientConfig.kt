/*
 * Config handed to the web view through getClientConfig; it declares no properties.
 */
package `in`.lansavik.android.core.models.bi

class ReportClientConfig
