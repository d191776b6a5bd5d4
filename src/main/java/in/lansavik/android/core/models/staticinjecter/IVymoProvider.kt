/*
 * Read-only contract that supplies a User alongside email, phone, client and code strings and a
 * manager flag; each implementer decides where the values come from.
 */
package `in`.lansavik.android.core.models.staticinjecter

import `in`.lansavik.android.core.models.users.User

interface IVymoProvider {

    val dataControllerEmail: String
    val dataControllerPhone: String
    val dataControllerClient: String
    val dataControllerIsManager: Boolean
    val dataControllerUser: User
    val dataControllerCode: String

}
