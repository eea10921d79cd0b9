// Stand-in for the Galaxy Store's install-referrer service on a device (see StoreReferrerService).
package co.ab180.airbridge.core.thirdparty.samsungapps.installreferrer

import android.content.Context
import co.ab180.airbridge.core.thirdparty.StoreReferrerService
import java.util.WeakHashMap

internal class GalaxyStoreInstallReferrerClient(context: Context) :
    StoreReferrerService<GalaxyStoreInstallReferrerClient.ReferrerDetails>(context, held) {
    data class ReferrerDetails(
        val installReferrer: String?,
        val referrerClickTimestampSeconds: Long,
        val installBeginTimestampSeconds: Long,
    )

    companion object {
        private val held = WeakHashMap<Context, ReferrerDetails>()

        /** A test's own call: the details that the store holds for this app. */
        fun hold(context: Context, details: ReferrerDetails) {
            held[context.applicationContext] = details
        }
    }
}
