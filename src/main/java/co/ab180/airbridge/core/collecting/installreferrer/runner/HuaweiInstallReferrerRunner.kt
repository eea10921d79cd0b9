/*
 * Suspending source of HuaweiReferrerInfoDto; request may give null, and close is called
 * separately.
 */
package co.ab180.airbridge.core.collecting.installreferrer.runner

import co.ab180.airbridge.core.collecting.installreferrer.dto.HuaweiReferrerInfoDto

internal interface HuaweiInstallReferrerRunner {
    fun close()

    suspend fun request(): HuaweiReferrerInfoDto?
}
