/*
 * Models one entry of an array input field: a title, an expanded flag, and either a display view
 * or an InputFieldsGroup, depending on which constructor built it.
 */
package `in`.lansavik.android.base.inputfields.arrayinputfield.model

import android.view.View

import `in`.lansavik.android.base.inputfields.InputFieldsGroup

class ArrayInputFieldGroupItem(
    var title: String
) {
  /**
   * Only the constructor that takes the matching argument sets this field, so reading the other
   * one throws UninitializedPropertyAccessException.
   */
  lateinit var viewContainer: View
  var isExpanded: Boolean = true
  lateinit var inputFieldsGroup: InputFieldsGroup

  constructor(title: String, groupItemDisplayView: View) : this(title) {
    this.title = title
    viewContainer = groupItemDisplayView
  }

  constructor(title: String, groupItemInputFieldsGroup: InputFieldsGroup) : this(title) {
    this.title = title
    inputFieldsGroup = groupItemInputFieldsGroup
  }

  /**
   * Equality and the hash use only the title, so two items with the same title match in lookups
   * and removals.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ArrayInputFieldGroupItem) return false
    return title == other.title
  }

  override fun hashCode(): Int {
    return title.hashCode()
  }

  override fun toString(): String {
    return "ArrayInputFieldGroupItem(title=$title)"
  }

}
