// Stand-in for the Play Store's install-referrer service on a device (see StoreReferrerService).
package co.ab180.airbridge.core.thirdparty.google.installreferrer

import android.content.Context
import co.ab180.airbridge.core.thirdparty.StoreReferrerService

internal class GoogleInstallReferrerClient(context: Context) :
    StoreReferrerService<GoogleInstallReferrerClient.ReferrerDetails>(context, ReferrerDetails::class.java) {
    data class ReferrerDetails(
        val installReferrer: String?,
        val referrerClickTimestampSeconds: Long,
        val referrerClickTimestampServerSeconds: Long,
        val installBeginTimestampSeconds: Long,
        val installBeginTimestampServerSeconds: Long,
        val googlePlayInstantParam: Boolean,
        val installVersion: String?,
    )
}
