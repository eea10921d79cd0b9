// Stand-in for a store app's install-referrer service on a device. No store app is installed
// here: the service reports itself missing unless a test's own call gave it the referrer details
// that the store would hold for this app.
package co.ab180.airbridge.core.thirdparty

import android.content.Context
import co.ab180.airbridge.core.collecting.common.ServiceClient
import java.util.WeakHashMap

internal open class StoreReferrerService<T : Any>(context: Context, private val type: Class<T>) :
    ServiceClient<T> {
    private val app = context.applicationContext

    override fun startConnection(onFinished: (Boolean) -> Unit) = onFinished(held[app]?.containsKey(type) == true)

    override fun getReferrerDetails(): T = type.cast(held.getValue(app).getValue(type))

    override fun endConnection() {}

    companion object {
        private val held = WeakHashMap<Context, MutableMap<Class<*>, Any>>()

        /** A test's own call: the details that a store holds for this app, by their store's type. */
        fun hold(context: Context, details: Any) {
            held.getOrPut(context.applicationContext) { mutableMapOf() }[details.javaClass] = details
        }
    }
}
