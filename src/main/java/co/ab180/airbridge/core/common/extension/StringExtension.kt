/*
 * Parses text into an android.net.Uri through Uri.parse, which does not check the text's form.
 */
package co.ab180.airbridge.core.common.extension

import android.net.Uri

fun String.toUri(): Uri = Uri.parse(this)
