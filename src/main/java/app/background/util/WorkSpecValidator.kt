/*
 * Hands back the given WorkSpec unchanged, with no checks applied to it.
 */
package app.background.util

import androidx.work.impl.Scheduler
import androidx.work.impl.model.WorkSpec

internal fun validateWorkSpec(schedulers: List<Scheduler>, workSpec: WorkSpec): WorkSpec {
	return workSpec
}
