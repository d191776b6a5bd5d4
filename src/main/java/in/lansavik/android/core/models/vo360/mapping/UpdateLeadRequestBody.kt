/*
 * Request body for updating a lead identified by code and uuid, with a timestamp and inputs of any
 * type.
 */
package `in`.lansavik.android.core.models.vo360.mapping

class UpdateLeadRequestBody(val code: String,
                            val uuid:String,
                            val timestamp:Long,
                            val inputs:Any,
                            val approvalRequest: Boolean=false,
                            val userLocation:String="")
