/*
 * Install referrer with click and install-begin times in seconds, each also as a server time, plus
 * googlePlayInstantParam and an optional installVersion.
 */
package co.ab180.airbridge.core.collecting.installreferrer.dto

data class GoogleReferrerInfoDto(
    val installReferrer: String,
    val referrerClickTimestampSeconds: Long,
    val referrerClickTimestampServerSeconds: Long,
    val installBeginTimestampSeconds: Long,
    val installBeginTimestampServerSeconds: Long,
    val googlePlayInstantParam: Boolean,
    val installVersion: String?,
)
