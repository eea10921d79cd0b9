/*
 * Tests the SharedPreferences property delegates. Each reads its default until written, and writes
 * persist, so a second Settings over the same file sees them. ReadOnlyUUIDPreference creates one
 * random UUID and keeps it.
 */
package co.ab180.airbridge.core.common.preference.property

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferenceDelegatesTest {
    /**
     * Holds no values itself; every delegate stores under its key in prefs.
     */
    class Settings(prefs: SharedPreferences) {
        var flag by BooleanPreference(prefs, "flag", false)
        var count by IntPreference(prefs, "count", 1)
        var time by LongPreference(prefs, "time", 2L)
        var name by StringPreference(prefs, "name", "none")
        var id by ReadOnlyUUIDPreference(prefs, "id")
    }

    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("delegates", Context.MODE_PRIVATE)

    @Test
    fun delegatesReadTheirDefaultThenWhatTheyWrote() {
        val settings = Settings(prefs)
        assertEquals(listOf(false, 1, 2L, "none"), listOf(settings.flag, settings.count, settings.time, settings.name))

        settings.flag = true
        settings.count = 5
        settings.time = 6L
        settings.name = "player"

        val again = Settings(prefs)
        assertEquals(listOf(true, 5, 6L, "player"), listOf(again.flag, again.count, again.time, again.name))
        // The raw value under count is the plain Int, so the delegate writes it with no encoding.
        assertEquals(5, prefs.getInt("count", 0))
    }

    @Test
    fun uuidIsCreatedOnceKeptReplacedWhenInvalidAndNotWritable() {
        val first = Settings(prefs).id as String
        // Throws unless the generated id parses as a UUID.
        UUID.fromString(first)
        assertEquals(first, Settings(prefs).id)

        // An invalid stored id is replaced on the next read, and the replacement is saved under
        // id.
        prefs.edit().putString("id", "not-a-uuid").commit()
        val replaced = Settings(prefs).id as String
        assertNotEquals("not-a-uuid", replaced)
        assertEquals(replaced, prefs.getString("id", null))
        assertThrows(UnsupportedOperationException::class.java) { Settings(prefs).id = "mine" }
    }
}
