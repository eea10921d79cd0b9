// Stand-in for the Galaxy Store's install-referrer service on a device (see StoreReferrerService).
package co.ab180.airbridge.core.thirdparty.samsungapps.installreferrer

import android.content.Context
import co.ab180.airbridge.core.thirdparty.StoreReferrerService

internal class GalaxyStoreInstallReferrerClient(context: Context) :
    StoreReferrerService<GalaxyStoreInstallReferrerClient.ReferrerDetails>(context, ReferrerDetails::class.java) {
    data class ReferrerDetails(
        val installReferrer: String?,
        val referrerClickTimestampSeconds: Long,
        val installBeginTimestampSeconds: Long,
    )
}
