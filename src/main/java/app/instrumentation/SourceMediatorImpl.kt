/*
 * Maps activity callbacks onto the JourneyManager singleton: creation starts a journey for the
 * activity with its saved-state bundle, and each resume calls clearAll.
 */
package app.instrumentation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.core.hooks.ActivityCallbacks
import app.tracking.journey.JourneyManager

internal class SourceMediatorImpl:ActivityCallbacks {
  override fun onResume() {
    JourneyManager.getInstance().clearAll()
  }

  override fun onActivityCreated(activity: AppCompatActivity, bundle: Bundle?) {
    JourneyManager.getInstance().startActivityJourney(activity, bundle)
  }

}
