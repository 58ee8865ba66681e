package com.garravo.punintended

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs database and widget work off the main thread, one task at a time in the order submitted.
 */
object AppExecutors {
    /**
     * One worker thread, so tasks never overlap and run in the order they were submitted.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun execute(task: () -> Unit) {
        executor.execute(task)
    }
}
