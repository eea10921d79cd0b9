/*
 * Suspending source of GoogleReferrerInfoDto; request may give null, and close is called
 * separately.
 */
package co.ab180.airbridge.core.collecting.installreferrer.runner

import co.ab180.airbridge.core.collecting.installreferrer.dto.GoogleReferrerInfoDto

internal interface GoogleInstallReferrerRunner {
    fun close()

    suspend fun request(): GoogleReferrerInfoDto?
}
