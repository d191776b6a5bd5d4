package `in`.lansavik.android.base.model.inputfields

import `in`.lansavik.android.base.inputfields.InputFieldsGroupsContainer

/**
 * Class to store form data together with its type
 */

class BrilaVanData (
    val type : Int,
    val inputFieldsGroup: InputFieldsGroupsContainer
)
