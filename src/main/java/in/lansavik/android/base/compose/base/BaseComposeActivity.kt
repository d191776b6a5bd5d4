/*
 * Base for Compose screens; its onCreate only defers to BaseActivity and adds no behavior.
 */
package `in`.lansavik.android.base.compose.base

import android.os.Bundle
import `in`.lansavik.android.base.common.BaseActivity

abstract class BaseComposeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
