/*
 * Supplies the current process name by asking the platform Application API.
 */
package app.background.util

import android.app.Application

internal object ProcessNameProvider {

	fun currentProcessName(): String {
		return Application.getProcessName()
	}
}
