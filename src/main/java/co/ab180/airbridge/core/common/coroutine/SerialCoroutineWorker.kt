/*
 * Runs submitted suspend blocks one at a time, in the order they were submitted. launch wraps each
 * block with its own SupervisorJob under the scope's Job, queues it in an unbounded channel and
 * returns that job at once. A processor coroutine started at construction drains the queue and
 * waits for each block before taking the next. dealloc closes the queue for good.
 */
package co.ab180.airbridge.core.common.coroutine

import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.getOrElse
import kotlinx.coroutines.launch

class SerialCoroutineWorker(name: String, scope: CoroutineScope? = null) :
    CoroutineWorker(name, scope) {
    private data class WorkItem(
        val block: suspend CoroutineScope.() -> Unit,
        val job: CompletableJob,
    )

    private val workQueue: Channel<WorkItem> = Channel(capacity = Int.MAX_VALUE)
    private var processorJob: Job? = null

    init {
        startProcessorJob()
    }

    override fun launch(block: suspend CoroutineScope.() -> Unit): Job {
        val job = SupervisorJob(coroutineScope.coroutineContext[Job])
        // Capacity is unbounded, so the send fails only once the channel has been cancelled, and
        // the returned job is then already cancelled.
        workQueue.trySend(WorkItem(block, job)).getOrElse {
            job.cancel(CancellationException("Worker is shutting down."))
        }
        return job
    }

    private fun startProcessorJob() {
        processorJob = coroutineScope.launch {
            Log.d("SerialCoroutineWorker", "processorJob loop start")
            for (workItem in workQueue) {
                Log.d("SerialCoroutineWorker", " - workQueue run")
                // Items cancelled while waiting are skipped without running, for example when the
                // scope's Job has been cancelled.
                if (workItem.job.isCancelled) {
                    continue
                }
                val executingJob = launch(workItem.job) {
                    workItem.block(this)
                }
                // suspends process queue until the job is finished, then completes the item's job
                // so that callers joining it resume.
                runCatching { executingJob.join() }
                workItem.job.complete()
            }
            Log.d("SerialCoroutineWorker", "processorJob loop end")
        }
    }

    override fun dealloc() {
        workQueue.cancel()
        super.dealloc()
    }
}
