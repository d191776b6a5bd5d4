/*
 * Builds an AuthOTPViewModel that carries the auth type given to the factory, for use by
 * ViewModelProvider.
 */
package app.auth.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import `in`.lansavik.android.base.userprofile.auth.ui.AuthOTPViewModel

/**
 * Creates an [AuthOTPViewModel] for the given auth type.
 */
class AuthOTPViewModelFactory(private val mAuthType: String) :
    ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any requested class that AuthOTPViewModel can't be assigned to ends in
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(AuthOTPViewModel::class.java)) {
            return AuthOTPViewModel(mAuthType) as T
        }
        throw IllegalArgumentException("ViewModel Not Found")
    }
}
