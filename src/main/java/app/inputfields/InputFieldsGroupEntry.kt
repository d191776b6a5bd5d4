/*
 * Pairs an integer index with a possibly null InputFieldsGroupsContainer.
 */
package app.inputfields

import `in`.lansavik.android.base.inputfields.InputFieldsGroupsContainer

class InputFieldsGroupEntry(val index: Int, val container: InputFieldsGroupsContainer?)
