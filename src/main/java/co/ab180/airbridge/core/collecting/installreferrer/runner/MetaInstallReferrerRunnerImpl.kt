/*
 * Fetches the Meta install referrer for a given app id and maps it into a MetaReferrerInfoDto. No
 * client is kept between calls, because each request() builds a new MetaInstallReferrer on the IO
 * dispatcher, so close() has nothing to release.
 */
package co.ab180.airbridge.core.collecting.installreferrer.runner

import android.content.Context
import co.ab180.airbridge.core.collecting.installreferrer.dto.MetaReferrerInfoDto
import co.ab180.airbridge.core.thirdparty.facebook.installreferrer.MetaInstallReferrer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MetaInstallReferrerRunnerImpl(
    private val context: Context,
    private val appId: String?,
) : MetaInstallReferrerRunner {
    override fun close() {}

    override suspend fun request(): MetaReferrerInfoDto? {
        return withContext(Dispatchers.IO) {
            // Without an app id, no lookup is made and the result is null.
            appId?.let {
                try {
                    val referrerDetails = MetaInstallReferrer(context, it).request()

                    MetaReferrerInfoDto(
                        referrerDetails.installReferrer,
                        referrerDetails.actualTimestampSeconds,
                        referrerDetails.isCT
                    )
                } catch (e: Exception) {
                    // Unlike the other runners, a failure returns a DTO with all data fields null
                    // and the exception message in the fourth argument.
                    MetaReferrerInfoDto(null, null, null, e.message)
                }
            }
        }
    }
}
