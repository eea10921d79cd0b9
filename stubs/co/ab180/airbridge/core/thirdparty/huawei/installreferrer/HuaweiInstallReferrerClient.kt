// Stand-in for Huawei AppGallery's install-referrer service on a device (see StoreReferrerService).
package co.ab180.airbridge.core.thirdparty.huawei.installreferrer

import android.content.Context
import co.ab180.airbridge.core.thirdparty.StoreReferrerService

internal class HuaweiInstallReferrerClient(context: Context) :
    StoreReferrerService<HuaweiInstallReferrerClient.ReferrerDetails>(context, ReferrerDetails::class.java) {
    data class ReferrerDetails(
        val installReferrer: String?,
        val referrerClickTimestampMillis: Long?,
        val installBeginTimestampMillis: Long?,
    )
}
