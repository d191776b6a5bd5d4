/*
 * Holds a titled item of an array-style input group, with either an InputFieldsGroup or a display
 * View set by the chosen constructor.
 */
package `in`.lansavik.android.base.model.inputfields

import android.view.View
import `in`.lansavik.android.base.inputfields.InputFieldsGroup

data class ArrayInputFieldGroupItem(var title: String) {

    constructor(title: String, groupItemInputFieldsGroup: InputFieldsGroup) : this(title) {
        this.title = title
        inputFieldsGroup = groupItemInputFieldsGroup
    }

    constructor(title: String, groupItemDisplayView: View) : this(title) {
        this.title = title
        viewContainer = groupItemDisplayView
    }

    var isExpanded: Boolean = true
    /**
     * Set only by the group constructor; reading it on an item built otherwise throws.
     */
    lateinit var inputFieldsGroup: InputFieldsGroup
    lateinit var viewContainer: View
}
