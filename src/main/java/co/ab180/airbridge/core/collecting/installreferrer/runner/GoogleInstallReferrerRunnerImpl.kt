/*
 * Fetches the Google install referrer and maps it into a GoogleReferrerInfoDto. A
 * ServiceClientRunner, given a lambda that builds the referrer client from the context, performs
 * the request. request() invokes it on the IO dispatcher. It yields null for an empty response, a
 * missing referrer string or any exception. close() passes through to the same runner.
 */
package co.ab180.airbridge.core.collecting.installreferrer.runner

import android.content.Context
import co.ab180.airbridge.core.collecting.common.ServiceClientRunner
import co.ab180.airbridge.core.collecting.installreferrer.dto.GoogleReferrerInfoDto
import co.ab180.airbridge.core.thirdparty.google.installreferrer.GoogleInstallReferrerClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GoogleInstallReferrerRunnerImpl(
    context: Context
) : GoogleInstallReferrerRunner {
    private val clientRunner = ServiceClientRunner {
        GoogleInstallReferrerClient(context)
    }

    override fun close() {
        clientRunner.close()
    }

    override suspend fun request(): GoogleReferrerInfoDto? {
        return withContext(Dispatchers.IO) {
            try {
                val referrerDetails = clientRunner.request() ?: return@withContext null

                // A missing referrer string discards the whole result. The click and install-begin
                // timestamps, each in client and server form, the instant flag and the install
                // version are copied unchanged.
                GoogleReferrerInfoDto(
                    referrerDetails.installReferrer ?: return@withContext null,
                    referrerDetails.referrerClickTimestampSeconds,
                    referrerDetails.referrerClickTimestampServerSeconds,
                    referrerDetails.installBeginTimestampSeconds,
                    referrerDetails.installBeginTimestampServerSeconds,
                    referrerDetails.googlePlayInstantParam,
                    referrerDetails.installVersion
                )
            } catch (e: Exception) {
                // Failures and absent referrers both end as null, so the return value alone does
                // not tell them apart.
                null
            }
        }
    }
}
