/*
 * Holds one input field's state (activity, label, hint, type, validator callbacks and current
 * value) behind plain getters and setters, with no logic between them. Each holder gets a random
 * UUID string when it is constructed. The UUID has no setter, so it stays fixed for the holder's
 * lifetime and tells apart fields that share a label.
 */
package inputfield

import androidx.appcompat.app.AppCompatActivity
import app.view.CardCallbacks
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import java.util.UUID

class InputFieldHolder {

    companion object

    private var mActivity: AppCompatActivity? = null

    fun getActivity(): AppCompatActivity? = mActivity

    fun getLabel(): String? = label

    fun getValidator(): CardCallbacks? = validator

    fun getFieldType(): InputFieldType? = fieldType

    fun getValue(): Any? = value

    fun getHint(): String? = hint

    fun getUuid(): String = uuid

    fun setActivity(activity: AppCompatActivity?) {
        this.mActivity = activity
    }

    fun setLabel(label: String?) {
        this.label = label
    }

    fun setValidator(validator: CardCallbacks?) {
        this.validator = validator
    }

    fun setFieldType(fieldType: InputFieldType?) {
        this.fieldType = fieldType
    }

    fun setValue(value: Any?) {
        this.value = value
    }

    fun setHint(hint: String?) {
        this.hint = hint
    }

    private var label: String? = null

    private var fieldType: InputFieldType? = null

    private var uuid: String = UUID.randomUUID().toString()

    private var validator: CardCallbacks? = null

    private var value: Any? = null

    private var hint: String? = null
}
