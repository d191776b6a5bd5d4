/*
 * Holds four private MutableLiveData strings for title, subtitle, message and action text; none is
 * exposed outside the class.
 */
package clickable.models

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class StringStateViewModel : ViewModel() {
    private val titleText = MutableLiveData<String>()
    private var subtitleText = MutableLiveData<String>()
    private var messageText = MutableLiveData<String>()
    private var actionText = MutableLiveData<String>()
}
