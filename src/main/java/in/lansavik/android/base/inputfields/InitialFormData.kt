/*
 * Response model that carries the list of input field definitions. inputFields has a private
 * setter, so code outside the class can only read it.
 */
package `in`.lansavik.android.base.inputfields

import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.network.BaseResponse

class InitialFormData : BaseResponse() {
    var inputFields: List<InputFieldType>? = null
        private set

    /**
     * Equality and hash depend only on inputFields and ignore whatever BaseResponse holds. A null
     * list hashes to 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InitialFormData) return false
        if (inputFields != other.inputFields) return false
        return true
    }

    override fun hashCode(): Int {
        return inputFields?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "InitialFormData(inputFields=$inputFields)"
    }


}
