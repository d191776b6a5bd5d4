/*
 * Pop behavior that asks its ValueResolver, for each tab, whether to pop, and keeps no state to
 * save or restore on tab selection.
 */
package navigation.fragment

import android.os.Bundle
import com.ncapdevi.fragnav.FragNavTransactionOptions
import app.core.callbacks.ValueResolver

class FragmentPopBehavior(fragNavPopController: ValueResolver) : PopBehaviorBase(fragNavPopController) {
    /**
     * A resolved value above zero means pop; zero or below means no pop, for example 1 pops and 0
     * does not.
     */
    @Throws(UnsupportedOperationException::class)
    override fun shouldPop(tabIndex: Int, fragNavTransActionOptions: FragNavTransactionOptions): Boolean =
            fragNavPopController.resolve(tabIndex, fragNavTransActionOptions) > 0
    override fun onSaveState(bundle: Bundle) {

    }

    override fun onTabSelected(tabIndex: Int) {

    }
}
