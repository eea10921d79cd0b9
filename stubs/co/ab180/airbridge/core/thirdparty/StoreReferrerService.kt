// Stand-in for a store app's install-referrer service on a device. No store app is installed
// here: the service reports itself missing unless a test's own call gave it the referrer details
// that the store would hold for this app.
package co.ab180.airbridge.core.thirdparty

import android.content.Context
import co.ab180.airbridge.core.collecting.common.ServiceClient

internal open class StoreReferrerService<T>(context: Context, private val held: Map<Context, T>) :
    ServiceClient<T> {
    private val app = context.applicationContext

    override fun startConnection(onFinished: (Boolean) -> Unit) = onFinished(held.containsKey(app))

    override fun getReferrerDetails(): T = held.getValue(app)

    override fun endConnection() {}
}
