/*
 * Keeps at most one running job. A launch while the stored job is active returns that job and
 * drops the new block; cancel or dealloc clears it so that the next launch starts fresh.
 */
package co.ab180.airbridge.core.common.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class SingleCoroutineWorker(name: String, scope: CoroutineScope? = null) :
    CoroutineWorker(name, scope) {
    private var job: Job? = null

    override fun launch(block: suspend CoroutineScope.() -> Unit) = when {
        isJobActive() -> job!!
        else -> super.launch(block).also { job = it }
    }

    fun cancel() {
        job?.cancel()
        job = null
    }

    override fun dealloc() {
        cancel()
        super.dealloc()
    }

    fun isJobActive(): Boolean {
        return job != null && job!!.isActive
    }
}
