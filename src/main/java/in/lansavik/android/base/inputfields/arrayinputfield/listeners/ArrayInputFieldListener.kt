/*
 * Callbacks that report a group item being added to or removed from a given position.
 */
package `in`.lansavik.android.base.inputfields.arrayinputfield.listeners

interface ArrayInputFieldListener {
  fun onItemAdded(position: Int)
  fun onItemRemoved(position: Int)
}
