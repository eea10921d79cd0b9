/*
 * Base for workers that launch blocks into one supervised scope. Subclasses can override launch
 * and dealloc. After dealloc, a launch gives a cancelled job whose block never runs.
 */
package co.ab180.airbridge.core.common.coroutine

import co.ab180.airbridge.core.common.log.AbTimber
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Runs blocks in a scope of its own: a child of the given scope, or a new one on the default
 * dispatcher. A failing block is logged and does not cancel the others.
 */
open class CoroutineWorker(name: String, scope: CoroutineScope? = null) {
    /**
     * Elements further right win, so the given scope's job, name and handler are replaced while
     * its dispatcher stays. The SupervisorJob is a child of the given scope's job, or has no
     * parent when there is none.
     */
    val coroutineScope: CoroutineScope = CoroutineScope(
        (scope?.coroutineContext ?: Dispatchers.Default) +
            SupervisorJob(scope?.coroutineContext?.get(Job)) +
            CoroutineName(name) +
            CoroutineExceptionHandler { _, e -> AbTimber.e("$name: ${e.message}") }
    )

    open fun launch(block: suspend CoroutineScope.() -> Unit): Job = coroutineScope.launch(block = block)

    /**
     * Cancels the worker's own work; a given scope goes on.
     */
    open fun dealloc() {
        coroutineScope.cancel()
    }
}
