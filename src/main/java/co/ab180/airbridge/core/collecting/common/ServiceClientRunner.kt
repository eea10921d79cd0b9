/*
 * Reads referrer details once from a store app's service: request builds a ServiceClient from the
 * factory, suspends until startConnection's callback arrives, reads the details only when
 * connected, and ends the connection in every case.
 */
package co.ab180.airbridge.core.collecting.common

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A client of a store app's service that holds referrer details of type T.
 */
internal interface ServiceClient<T> {
    /** Binds to the service; onFinished gets true once connected, false where it is missing. */
    fun startConnection(onFinished: (Boolean) -> Unit)

    fun getReferrerDetails(): T

    fun endConnection()
}

/**
 * Connects a new client from the factory, asks for the details and disconnects. A missing or
 * failing service gives null.
 */
internal class ServiceClientRunner<T>(private val factory: () -> ServiceClient<T>) {
    /**
     * Set by request so that close can end the open connection; close then clears it.
     */
    private var client: ServiceClient<T>? = null

    suspend fun request(): T? {
        return try {
            val serviceClient = factory().also { client = it }
            val ready = suspendCancellableCoroutine { continuation ->
                serviceClient.startConnection { continuation.resume(it) }
            }
            if (ready) serviceClient.getReferrerDetails() else null
        } catch (e: Exception) {
            null
        } finally {
            close()
        }
    }

    fun close() {
        // With no open client this does nothing, so a second close has no effect.
        client?.endConnection()
        client = null
    }
}
