/*
 * Suspending source of GalaxyStoreReferrerInfoDto; request gives null when no referrer is found.
 */
package co.ab180.airbridge.core.collecting.installreferrer.runner

import co.ab180.airbridge.core.collecting.installreferrer.dto.GalaxyStoreReferrerInfoDto

internal interface GalaxyStoreInstallReferrerRunner {
    fun close()

    suspend fun request(): GalaxyStoreReferrerInfoDto?
}
