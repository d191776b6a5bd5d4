/*
 * Shows a form built from field definitions that the launching intent passes as JSON, and returns
 * the entered values to the caller. The title and field list are read lazily from the extras on
 * first use. initForm builds an InputFieldsGroup from them, and submit validates it and finishes
 * with RESULT_OK and the values as a JSON extra.
 */
package `in`.lansavik.android.base.vo360.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.getvymo.android.R
import com.google.gson.reflect.TypeToken

import `in`.lansavik.android.base.common.BaseAddActivity
import `in`.lansavik.android.base.inputfields.InputFieldsGroup
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.inputfields.EditMode
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.inputfields.InputFieldValue
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.network.task.http.JsonHttpTask

class FormActivity : BaseAddActivity<Lead, Lead>() {

    /**
     * Falls back to the R.string.set text when the toolbar_title extra is absent.
     */
    private val titleLazy = lazy {
        intent?.extras?.getString(
            "toolbar_title",
            getString(R.string.set)
        )
    }

    private val titleText by titleLazy

    /**
     * A missing input_fields key yields the string "[]", which parses to an empty list.
     */
    private val inputFieldsLazy = lazy {
        Gson.getInstance().fromJson<List<InputFieldType>>(
            intent.extras?.getString("input_fields", "[]"),
            InputFieldTypeListToken().type
        )
    }

    private val inputFields by inputFieldsLazy

    private var inputsGroup: InputFieldsGroup? = null

    override fun initForm(bundle: Bundle?) {
        // With no fields there is nothing to fill in, so the activity is closed.
        if (inputFields.isNullOrEmpty()) {
            finish()
        }
        this.title = titleText
        inputsGroup = InputFieldsGroup(
            this,
            bundle,
            null,
            null,
            null,
            inputFields,
            EditMode.WRITE,
            true,
            eventBus,
            null,
            null
        )
        // Registers the group with the base form under the key "inputs".
        addFieldWithView("inputs", inputsGroup)
    }

    override fun getFormTitle(): String? {
        return null
    }

    /**
     * There is no network task, because submit below handles the result locally.
     */
    override fun createSubmitTask(): JsonHttpTask<*>? {
        return null
    }


    override fun getScreenName(): String {
        return "FormActivity"
    }


    override fun getModuleCode(): String? {
        return null
    }

    companion object

    private class InputFieldTypeListToken : TypeToken<List<InputFieldType?>?>()

    private class InputFieldValueListToken : TypeToken<List<InputFieldValue?>?>()

    override fun submit(view: View?) {
        inputsGroup?.apply {
            if (validate()) {
                val i = Intent()
                // The values JSON is parsed into a list of InputFieldValue and serialized again,
                // so the caller reads the input_field_value extra as that same list type.
                i.putExtra(
                    "input_field_value", Gson.getInstance().toJson(
                        Gson.getInstance().fromJson<List<InputFieldValue>>(
                            getValuesJson(),
                            InputFieldValueListToken().type
                        )
                    )
                )
                setResult(Activity.RESULT_OK, i)
                finish()
            }
        }
    }
}
