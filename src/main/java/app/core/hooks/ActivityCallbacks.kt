/*
 * Declares lifecycle hooks run on resume and when an activity is created.
 */
package app.core.hooks

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

interface ActivityCallbacks {

   fun onResume()

   fun onActivityCreated(activity: AppCompatActivity, savedInstanceState: Bundle?)

}
