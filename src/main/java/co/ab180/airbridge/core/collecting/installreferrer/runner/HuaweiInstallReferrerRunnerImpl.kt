/*
 * Obtains the Huawei install referrer by two routes and maps it into a HuaweiReferrerInfoDto.
 * request() first asks the referrer client through ServiceClientRunner. Only when that gives null
 * does it query the app market's content provider using this app's package name. Each route runs
 * on the IO dispatcher and turns any exception into null.
 */
package co.ab180.airbridge.core.collecting.installreferrer.runner

import android.content.Context
import co.ab180.airbridge.core.collecting.common.ServiceClientRunner
import co.ab180.airbridge.core.collecting.installreferrer.dto.HuaweiReferrerInfoDto
import co.ab180.airbridge.core.common.extension.toUri
import co.ab180.airbridge.core.thirdparty.huawei.installreferrer.HuaweiInstallReferrerClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HuaweiInstallReferrerRunnerImpl(
    context: Context
) : HuaweiInstallReferrerRunner {
    private val clientRunner = ServiceClientRunner {
        HuaweiInstallReferrerClient(context)
    }
    private val appContext = context.applicationContext

    override fun close() {
        clientRunner.close()
    }

    private suspend fun getHuaweiInstallReferrerByAIDL(): HuaweiReferrerInfoDto? {
        return withContext(Dispatchers.IO) {
            try {
                val referrerDetails = clientRunner.request() ?: return@withContext null

                // Millisecond timestamps are cut to whole seconds by integer division, so 1500
                // becomes 1, and a missing timestamp becomes 0.
                HuaweiReferrerInfoDto(
                    referrerDetails.installReferrer ?: return@withContext null,
                    referrerDetails.referrerClickTimestampMillis?.div(1000) ?: 0L,
                    referrerDetails.installBeginTimestampMillis?.div(1000) ?: 0L
                )
            } catch (e: Exception) {
                null
            }
        }
    }

    private suspend fun getHuaweiInstallReferrerByContentResolver(): HuaweiReferrerInfoDto? {
        return withContext(Dispatchers.IO) {
            try {
                val uri = "content://com.huawei.appmarket.commondata/item/5".toUri()
                // The query passes no projection, selection or sort order, and its only selection
                // argument is the package name. Columns are therefore read by position.
                appContext.contentResolver.query(
                    uri,
                    null,
                    null,
                    arrayOf(appContext.packageName),
                    null
                )?.use {
                    // Columns 0, 1 and 2 fill the DTO in the same order as the service path,
                    // without division by 1000. An empty cursor or a non-numeric value throws and
                    // ends as null.
                    it.moveToFirst()
                    HuaweiReferrerInfoDto(
                        it.getString(0),
                        it.getString(1)?.toLong() ?: 0L,
                        it.getString(2)?.toLong() ?: 0L
                    )
                }
            } catch (e: Exception) {
                null
            }
        }
    }

    override suspend fun request(): HuaweiReferrerInfoDto? {
        return withContext(Dispatchers.IO) {
            // Falls back to the app market's content provider when the service gives no referrer
            getHuaweiInstallReferrerByAIDL() ?: getHuaweiInstallReferrerByContentResolver()
        }
    }
}
