/*
 * Suspending source of MetaReferrerInfoDto; a failed request may still give a DTO carrying
 * errorMessage.
 */
package co.ab180.airbridge.core.collecting.installreferrer.runner

import co.ab180.airbridge.core.collecting.installreferrer.dto.MetaReferrerInfoDto

internal interface MetaInstallReferrerRunner {
    fun close()

    suspend fun request(): MetaReferrerInfoDto?
}
