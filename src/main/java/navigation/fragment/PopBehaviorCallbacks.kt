/*
 * Contract for deciding whether a tab pops, saving state into a Bundle, and reacting to tab
 * selection.
 */
package navigation.fragment

import android.os.Bundle
import com.ncapdevi.fragnav.FragNavTransactionOptions

interface PopBehaviorCallbacks {

    fun shouldPop(tabIndex: Int, fragNavTransActionOptions: FragNavTransactionOptions): Boolean

    fun onSaveState(bundle: Bundle)

    fun onTabSelected(tabIndex: Int)

}
