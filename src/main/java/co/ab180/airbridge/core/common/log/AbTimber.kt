/*
 * Writes SDK errors to Android's log at error level under one fixed tag.
 */
package co.ab180.airbridge.core.common.log

import android.util.Log

/**
 * The SDK's log. Called from Java as AbTimber.Forest.e(message).
 */
class AbTimber {
    companion object Forest {
        private const val TAG = "Airbridge"

        fun e(message: String) {
            Log.e(TAG, message)
        }
    }
}
