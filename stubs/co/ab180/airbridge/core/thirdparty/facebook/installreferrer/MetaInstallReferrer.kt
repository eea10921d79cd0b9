// Stand-in for Meta's install-referrer lookup on a device. No Meta app is installed here: request
// throws unless a test's own call gave it the details that would be held for this app id.
package co.ab180.airbridge.core.thirdparty.facebook.installreferrer

import android.content.Context
import java.util.WeakHashMap

internal class MetaInstallReferrer(context: Context, private val appId: String) {
    private val app = context.applicationContext

    data class ReferrerDetails(
        val installReferrer: String?,
        val actualTimestampSeconds: Long?,
        val isCT: Boolean?,
    )

    fun request(): ReferrerDetails =
        held[app]?.get(appId) ?: throw IllegalStateException("no install referrer for app id $appId")

    companion object {
        private val held = WeakHashMap<Context, MutableMap<String, ReferrerDetails>>()

        /** A test's own call: the details held for this app id. */
        fun hold(context: Context, appId: String, details: ReferrerDetails) {
            held.getOrPut(context.applicationContext) { mutableMapOf() }[appId] = details
        }
    }
}
