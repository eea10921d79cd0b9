/*
 * Every field is nullable; a failed request fills only errorMessage.
 */
package co.ab180.airbridge.core.collecting.installreferrer.dto

data class MetaReferrerInfoDto(
    val installReferrer: String?,
    val actualTimestampSeconds: Long?,
    val isCT: Boolean?,
    val errorMessage: String? = null,
)
