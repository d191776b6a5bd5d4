package app.executor

import java.util.ArrayDeque
import java.util.concurrent.Executor

/**
 * Runs submitted tasks one at a time, in submission order, on the wrapped executor.
 */
class SerialExecutor(private val executor: Executor) :
    Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null
    private val lock = Any()

    /**
     * Schedules the next task for execution, if available.
     */
    fun scheduleNext() {
        synchronized(lock) {
            tasks.poll().also {
                // Becomes null once the queue is empty, so the next execute call starts scheduling
                // again.
                active = it
                if (it != null) {
                    executor.execute(it)
                }
            }
        }
    }

    /**
     * Appends the `command` to the task queue and immediately schedules it if there
     * is no active task running or pending.
     *
     * @param command The [Runnable] containing the task.
     */
    override fun execute(command: Runnable) {
        synchronized(lock) {
            // The wrapper advances the queue in a finally block, so a task that throws still lets
            // the next one start.
            tasks.offer(Runnable { run(command) })
            if (active == null) {
                scheduleNext()
            }
        }
    }

    private fun run(command: Runnable) {
        try {
            command.run()
        } finally {
            scheduleNext()
        }
    }
}
