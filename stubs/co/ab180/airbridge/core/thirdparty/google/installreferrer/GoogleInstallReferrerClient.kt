// Stand-in for the Play Store's install-referrer service on a device (see StoreReferrerService).
package co.ab180.airbridge.core.thirdparty.google.installreferrer

import android.content.Context
import co.ab180.airbridge.core.thirdparty.StoreReferrerService
import java.util.WeakHashMap

internal class GoogleInstallReferrerClient(context: Context) :
    StoreReferrerService<GoogleInstallReferrerClient.ReferrerDetails>(context, held) {
    data class ReferrerDetails(
        val installReferrer: String?,
        val referrerClickTimestampSeconds: Long,
        val referrerClickTimestampServerSeconds: Long,
        val installBeginTimestampSeconds: Long,
        val installBeginTimestampServerSeconds: Long,
        val googlePlayInstantParam: Boolean,
        val installVersion: String?,
    )

    companion object {
        private val held = WeakHashMap<Context, ReferrerDetails>()

        /** A test's own call: the details that the store holds for this app. */
        fun hold(context: Context, details: ReferrerDetails) {
            held[context.applicationContext] = details
        }
    }
}
