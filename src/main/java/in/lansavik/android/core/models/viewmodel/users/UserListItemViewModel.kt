/*
 * Wraps a User as a ListItemViewModel list row; both fields are mutable, and type defaults to an
 * empty string while user defaults to null.
 */
package `in`.lansavik.android.core.models.viewmodel.users

import `in`.lansavik.android.core.models.users.User
import `in`.lansavik.android.core.models.viewmodel.leads.ListItemViewModel

data class UserListItemViewModel(var type: String? = "",
                                 var user: User? = null):ListItemViewModel()
