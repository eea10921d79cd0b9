/*
 * Install referrer with click and install-begin times in whole seconds.
 */
package co.ab180.airbridge.core.collecting.installreferrer.dto

data class HuaweiReferrerInfoDto(
    val installReferrer: String,
    val referrerClickTimestampSeconds: Long,
    val installBeginTimestampSeconds: Long,
)
