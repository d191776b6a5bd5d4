/*
 * Concrete Report subclass adding no fields, annotated as an immutable offline object.
 */
package `in`.lansavik.android.core.models.bi

import `in`.lansavik.android.core.models.network.OfflineGenericObject

@OfflineGenericObject(immutable = true)
class DefaultReport : Report()
