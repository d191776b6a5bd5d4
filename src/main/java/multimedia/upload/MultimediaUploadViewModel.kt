/*
 * Starts uploads for the registry named by multimediaState and calls back once they finish.
 * Pending inputs map code names to input field codes and narrow the registry groups to upload;
 * with none, every group is uploaded. A listener runs uploadCallback and removes itself once each
 * chosen group's success plus failure count equals its item count. If startUploads reports zero,
 * the listener is removed and the callback runs at once.
 */
package multimedia.upload

import android.content.Context
import androidx.lifecycle.ViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import media.upload.MultimediaGroup
import media.upload.MultimediaListener
import media.upload.MultimediaStateRegistry
import multimedia.MultimediaController

class MultimediaUploadViewModel : ViewModel() {

    var multimediaState: String = ""
    private val pendingInputs = HashMap<String, String>()

    fun addInput(codeName: String, inputFieldCode: String) {
        pendingInputs[codeName] = inputFieldCode
    }

    fun hasInputs(): Boolean = pendingInputs.isNotEmpty()

    fun clearInputs() {
        pendingInputs.clear()
    }

    fun upload(context: Context, uploadCallback: () -> Unit) {
        // An unknown state name is recorded to Crashlytics before the exception is thrown.
        val registry = MultimediaStateRegistry.get(multimediaState)
                ?: throw IllegalArgumentException("Null argument passed").also {
            FirebaseCrashlytics.getInstance().recordException(IllegalArgumentException("multimediaState is null"))
        }

        val inputStates = if (pendingInputs.isNotEmpty()) {
            // Group ids are matched against the stored input field codes (the map values), not the
            // code names.
            registry.groups.filter { multimediaGroup ->
                pendingInputs.containsValue(multimediaGroup.id)
            }.toTypedArray()
        } else {
            registry.groups
        }

        val multimediaRegistryListener = object : MultimediaListener {
            override fun onGroupChanged(s: String?, group: MultimediaGroup?) {
                if (inputStates.all {
                            it.itemCount == it.successCount + it.failedCount
                        }) {
                    registry.removeListener(this)
                    uploadCallback()
                }
            }
        }

        // The listener is registered before uploads start, so group changes raised while starting
        // are not missed.
        registry.addListener(multimediaRegistryListener)

        if (MultimediaController.startUploads(inputStates, context) == 0) {
            registry.removeListener(multimediaRegistryListener)
            uploadCallback()
        }
    }
}
