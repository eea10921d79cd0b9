/*
 * Exercises PreferenceDatabase's typed puts and gets, removal and fallbacks, closing it through
 * use after each block. The first test also checks the backing file: the name settings gives
 * airbridge/settings.preference.db under noBackupFilesDir.
 */
package co.ab180.airbridge.core.common.database

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferenceDatabaseTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun putsReadsAndRemovesEachTypeInItsFile() {
        PreferenceDatabase(context, "settings").use { db ->
            db.putString("s", "text")
            db.putInt("i", 7)
            // 1L shl 40 is 1,099,511,627,776, beyond Int's range, so a long kept in 32 bits would
            // not read back equal.
            db.putLong("l", 1L shl 40)
            db.putBoolean("b", true)
            db.putDouble("d", 1.5)
            // Nested and mixed values must read back equal, so 1 has to come back as an Int, not a
            // Long or Double.
            db.putList("list", listOf("a", 1, listOf(true)))
            db.putMap("map", mapOf("k" to "v", "n" to mapOf("x" to 2)))

            assertEquals("text", db.getString("s"))
            assertEquals(7, db.getInt("i"))
            assertEquals(1L shl 40, db.getLong("l"))
            assertEquals(true, db.getBoolean("b"))
            assertEquals(1.5, db.getDouble("d")!!, 0.0)
            assertEquals(listOf("a", 1, listOf(true)), db.getList("list"))
            assertEquals(mapOf("k" to "v", "n" to mapOf("x" to 2)), db.getMap("map"))
            assertEquals("text", db.optString("s", "none"))
            assertEquals(7, db.optInt("i", 0))

            // remove deletes only its own key, as the Int still present shows; removeAll then
            // clears the rest.
            db.remove("s")
            assertNull(db.getString("s"))
            assertEquals(7, db.getInt("i"))
            db.removeAll()
            assertNull(db.getInt("i"))
        }
        assertTrue(File(context.noBackupFilesDir, "airbridge/settings.preference.db").isFile)
    }

    @Test
    fun missingKeyOrWrongTypeGivesNullAndTheOptDefault() {
        PreferenceDatabase(context, "settings").use { db ->
            db.putString("s", "text")
            assertNull(db.getString("none"))
            assertNull(db.getList("none"))
            assertNull(db.getMap("none"))
            // A key holding another type reads as null, and opt falls back to its default, as 3
            // and 2.5 show.
            assertNull(db.getInt("s"))
            assertEquals("none", db.optString("none", "none"))
            assertEquals(3, db.optInt("s", 3))
            assertEquals(4L, db.optLong("none", 4L))
            assertEquals(true, db.optBoolean("none", true))
            assertEquals(2.5, db.optDouble("s", 2.5), 0.0)
        }
    }
}
