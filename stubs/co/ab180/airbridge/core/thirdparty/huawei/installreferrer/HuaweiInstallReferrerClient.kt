// Stand-in for Huawei AppGallery's install-referrer service on a device (see StoreReferrerService).
package co.ab180.airbridge.core.thirdparty.huawei.installreferrer

import android.content.Context
import co.ab180.airbridge.core.thirdparty.StoreReferrerService
import java.util.WeakHashMap

internal class HuaweiInstallReferrerClient(context: Context) :
    StoreReferrerService<HuaweiInstallReferrerClient.ReferrerDetails>(context, held) {
    data class ReferrerDetails(
        val installReferrer: String?,
        val referrerClickTimestampMillis: Long?,
        val installBeginTimestampMillis: Long?,
    )

    companion object {
        private val held = WeakHashMap<Context, ReferrerDetails>()

        /** A test's own call: the details that the store holds for this app. */
        fun hold(context: Context, details: ReferrerDetails) {
            held[context.applicationContext] = details
        }
    }
}
