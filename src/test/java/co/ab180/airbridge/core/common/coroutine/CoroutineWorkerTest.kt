/*
 * Tests CoroutineWorker subclasses by what they let run. SerialCoroutineWorker runs blocks one at
 * a time in launch order, outlives a failing block, and cancels queued and later blocks on
 * dealloc. SingleCoroutineWorker hands back the running job instead of starting another.
 */
package co.ab180.airbridge.core.common.coroutine

import java.util.Collections
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoroutineWorkerTest {

    @Test
    fun serialWorkerRunsBlocksOneAtATimeInLaunchOrder() = runBlocking {
        val worker = SerialCoroutineWorker("serial")
        val log = Collections.synchronizedList(mutableListOf<String>())
        val done = CompletableDeferred<Unit>()
        // The delay would let blocks 2 and 3 run inside block 1 if they were not queued; the log
        // shows that they waited.
        worker.launch { log += "1 start"; delay(50); log += "1 end" }
        // Throws without logging; block 3 still runs, so one failure does not stop the queue.
        worker.launch { throw IllegalStateException("boom") }
        worker.launch { log += "3"; done.complete(Unit) }

        withTimeout(5_000) { done.await() }
        assertEquals(listOf("1 start", "1 end", "3"), log)
        withTimeout(5_000) { worker.launch {}.join() }
        worker.dealloc()
    }

    @Test
    fun deallocCancelsQueuedBlocksAndLaterLaunches() = runBlocking {
        val worker = SerialCoroutineWorker("serial")
        val started = CompletableDeferred<Unit>()
        var ran = false
        // Keeps the worker busy, so the next block is still queued when dealloc runs.
        worker.launch { started.complete(Unit); delay(10_000) }
        val queued = worker.launch { ran = true }
        withTimeout(5_000) { started.await() }

        worker.dealloc()
        assertTrue(queued.isCancelled)
        assertTrue(worker.launch { ran = true }.isCancelled)
        // Gives any surviving block time to set ran before the check.
        delay(100)
        assertFalse(ran)
    }

    @Test
    fun singleWorkerKeepsAtMostOneJobRunning() = runBlocking {
        val worker = SingleCoroutineWorker("single")
        val gate = CompletableDeferred<Unit>()
        val first = worker.launch { gate.await() }
        // While first is pending, launch returns that same job, so the throwing block never
        // starts.
        assertSame(first, worker.launch { throw IllegalStateException("second job started") })

        gate.complete(Unit)
        first.join()
        assertNotSame(first, worker.launch {})
        worker.dealloc()
    }
}
