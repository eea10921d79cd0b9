/*
 * Fetches the Galaxy Store install referrer and maps it into a GalaxyStoreReferrerInfoDto. A
 * ServiceClientRunner is given a lambda that builds the store's referrer client from the context,
 * and it carries out each request. request() calls it on the IO dispatcher. It returns null when
 * no details come back, the referrer string is missing, or any exception is thrown. close() passes
 * through to the same runner.
 */
package co.ab180.airbridge.core.collecting.installreferrer.runner

import android.content.Context
import co.ab180.airbridge.core.collecting.common.ServiceClientRunner
import co.ab180.airbridge.core.collecting.installreferrer.dto.GalaxyStoreReferrerInfoDto
import co.ab180.airbridge.core.thirdparty.samsungapps.installreferrer.GalaxyStoreInstallReferrerClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GalaxyStoreInstallReferrerRunnerImpl(
    context: Context
) : GalaxyStoreInstallReferrerRunner {
    private val clientRunner = ServiceClientRunner {
        GalaxyStoreInstallReferrerClient(context)
    }

    override fun close() {
        clientRunner.close()
    }

    override suspend fun request(): GalaxyStoreReferrerInfoDto? {
        return withContext(Dispatchers.IO) {
            try {
                val referrerDetails = clientRunner.request() ?: return@withContext null

                // Only the referrer string is required, and both timestamps are copied unchanged.
                GalaxyStoreReferrerInfoDto(
                    referrerDetails.installReferrer ?: return@withContext null,
                    referrerDetails.referrerClickTimestampSeconds,
                    referrerDetails.installBeginTimestampSeconds
                )
            } catch (e: Exception) {
                null
            }
        }
    }
}
