/*
 * Exposes ActionButtonHandler under this name, taking a nullable Context and passing it straight
 * to the superclass.
 */
package deeplink.ui

import android.content.Context
import deeplink.ActionButtonHandler

class ContextDeepLinkHandler(context: Context?) :
    ActionButtonHandler(context)
