/*
 * Creates the user data repository and wraps a passed repository in a UserDataService; each call
 * returns a new instance.
 */
package app.di

import app.user.service.UserDataService
import `in`.lansavik.android.base.user360.repository.User360RepositoryImpl
import user.api.UserDataApi

object User360Module {

    fun createUser360Repository(): UserDataApi {
        return User360RepositoryImpl()
    }

    fun createUser360UseCase(user360Repository: UserDataApi): UserDataService {
        return UserDataService(user360Repository)
    }
}
