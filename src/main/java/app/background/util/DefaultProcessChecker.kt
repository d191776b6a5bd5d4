/*
 * Decides whether the running process is the one WorkManager treats as its default, by comparing
 * the current process name with the configured name or with the application's process name.
 */
package app.background.util

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Configuration
import androidx.work.Logger

private val TAG = Logger.tagWithPrefix("ProcessUtils")

@SuppressLint("PrivateApi", "DiscouragedPrivateApi")
private fun processName(context: Context): String {
	return ProcessNameProvider.currentProcessName()
}

/**
 * Checks whether the current process is the default process for `WorkManager`.
 */
fun isDefaultProcess(context: Context,configuration: Configuration): Boolean {
	val processName = processName(context)
	// A null or empty configured name falls back to the application's own process name, so a
	// secondary process such as pkg:sync gives false.
	return if(configuration.defaultProcessName.isNullOrEmpty()) {
		processName == context.applicationInfo.processName
	} else {
		processName == configuration.defaultProcessName
	}
}
