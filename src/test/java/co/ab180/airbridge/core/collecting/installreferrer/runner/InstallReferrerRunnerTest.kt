/*
 * Runs each install-referrer runner against store data set up inside Robolectric and compares the
 * DTO it gives. StoreReferrerService.hold sets the details a store client reports, and
 * AppMarketProvider answers queries under the app market authority.
 */
package co.ab180.airbridge.core.collecting.installreferrer.runner

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import co.ab180.airbridge.core.collecting.installreferrer.dto.GoogleReferrerInfoDto
import co.ab180.airbridge.core.collecting.installreferrer.dto.HuaweiReferrerInfoDto
import co.ab180.airbridge.core.collecting.installreferrer.dto.MetaReferrerInfoDto
import co.ab180.airbridge.core.thirdparty.StoreReferrerService
import co.ab180.airbridge.core.thirdparty.google.installreferrer.GoogleInstallReferrerClient
import co.ab180.airbridge.core.thirdparty.huawei.installreferrer.HuaweiInstallReferrerClient
import co.ab180.airbridge.core.thirdparty.samsungapps.installreferrer.GalaxyStoreInstallReferrerClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InstallReferrerRunnerTest {
    /** The app market's content provider, answering for the package named in the selection. */
    class AppMarketProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, args: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("referrer", "click", "install")).apply { addRow(arrayOf("ref:" + args!![0], "7", "8")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, args: Array<String>?) = 0
    }

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun googleRunnerTurnsTheStoreDetailsIntoItsDto() = runBlocking {
        // All seven details map field for field into the DTO, with no unit change.
        StoreReferrerService.hold(context, GoogleInstallReferrerClient.ReferrerDetails("utm_source=x", 1, 2, 3, 4, true, "1.0"))

        assertEquals(GoogleReferrerInfoDto("utm_source=x", 1, 2, 3, 4, true, "1.0"), GoogleInstallReferrerRunnerImpl(context).request())
    }

    @Test
    fun huaweiConvertsMillisecondsAndFallsBackToTheAppMarketProvider() = runBlocking {
        // No HuaweiInstallReferrerClient details are held, so the runner reads this provider. The
        // expected DTO shows that it passed the package name as the selection argument and kept 7
        // and 8 as seconds.
        Robolectric.setupContentProvider(AppMarketProvider::class.java, "com.huawei.appmarket.commondata")
        assertEquals(HuaweiReferrerInfoDto("ref:" + context.packageName, 7, 8), HuaweiInstallReferrerRunnerImpl(context).request())

        // Once details are held they win over the provider: 12_999 ms becomes 12 whole seconds,
        // and a null install time becomes 0.
        StoreReferrerService.hold(context, HuaweiInstallReferrerClient.ReferrerDetails("ref", 12_999, null))
        assertEquals(HuaweiReferrerInfoDto("ref", 12, 0), HuaweiInstallReferrerRunnerImpl(context).request())
    }

    @Test
    fun missingReferrerGivesNull() = runBlocking {
        // With nothing held the runner gives null. Held details with a null referrer also give
        // null, even though click 1 and install 2 are set.
        assertNull(GalaxyStoreInstallReferrerRunnerImpl(context).request())
        StoreReferrerService.hold(context, GalaxyStoreInstallReferrerClient.ReferrerDetails(null, 1, 2))
        assertNull(GalaxyStoreInstallReferrerRunnerImpl(context).request())
    }

    @Test
    fun metaGivesNullWithoutAppIdAndCarriesTheError() = runBlocking {
        // A null app id gives null rather than a DTO.
        assertNull(MetaInstallReferrerRunnerImpl(context, null).request())
        // With an id but no referrer to read, the request still gives a DTO. errorMessage's text
        // is not fixed, so the expected value reuses it and only the other three fields are
        // checked as null.
        val failed = MetaInstallReferrerRunnerImpl(context, "123").request()!!
        assertEquals(MetaReferrerInfoDto(null, null, null, failed.errorMessage), failed)
        assertNotNull(failed.errorMessage)
    }
}
