/*
 * Checks JSONTo and ObjectParser: JSON turns into plain maps and lists, and objects turn into
 * field maps and JSON. The plain JSON variants drop JSON nulls while toMapNullableValue keeps
 * them, and ObjectParser.toMap refuses a string or a list with IllegalAccessException.
 */
package co.ab180.airbridge.core.common.parser

import co.ab180.airbridge.core.common.parser.json.JSONTo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsonConversionTest {
    enum class Color { RED }

    class Inner(val depth: Int)

    class Item(
        @SerializedName("item_name") val name: String,
        val tags: Set<String>,
        val attrs: Map<Any, Any?>,
        val color: Color,
        val inner: Inner,
    ) {
        /**
         * A companion value, absent from the expected map, so only instance fields are read.
         */
        companion object {
            val COUNT = 3
        }
    }

    private val json = JSONObject("""{"a":1,"b":[1,null,{"c":"d"}],"e":null,"f":{"g":[true]}}""")

    @Test
    fun convertsJsonToPlainValuesAndObjectsToMapsAndJson() {
        // The JSON nulls in b and under e vanish: b drops from three elements to two, and key e is
        // gone.
        assertEquals(
            mapOf("a" to 1, "b" to listOf(1, mapOf("c" to "d")), "f" to mapOf("g" to listOf(true))),
            JSONTo.INSTANCE.toMap(json),
        )
        assertEquals(listOf(1, mapOf("c" to "d")), JSONTo.INSTANCE.toArray(json.getJSONArray("b")))

        // attrs has a Char key and an Int key; only 'k' is kept, as the text k, and the entry
        // under 2 is dropped.
        val item = Item("sword", setOf("a"), mapOf('k' to listOf(1), 2 to "dropped"), Color.RED, Inner(2))
        assertEquals(
            mapOf(
                "item_name" to "sword",
                "tags" to listOf("a"),
                "attrs" to mapOf("k" to listOf(1)),
                "color" to "RED",
                "inner" to mapOf("depth" to 2),
            ),
            ObjectParser.INSTANCE.toMap(item),
        )
        // A Pair becomes first and second, a plain object becomes its field map, and an enum or
        // Char becomes its text.
        assertEquals(
            """["RED","c",{"k":{"first":1,"second":"x"}},{"depth":2}]""",
            JSONTo.INSTANCE.convertTo(arrayOf(Color.RED, 'c', mapOf("k" to Pair(1, "x")), Inner(2))).toString(),
        )
    }

    @Test
    fun nullableVariantsKeepNullsAndPlainValuesAreRefused() {
        assertEquals(
            mapOf("a" to 1, "b" to listOf(1, null, mapOf("c" to "d")), "e" to null, "f" to mapOf("g" to listOf(true))),
            JSONTo.INSTANCE.toMapNullableValue(json),
        )
        assertThrows(IllegalAccessException::class.java) { ObjectParser.INSTANCE.toMap("text") }
        assertThrows(IllegalAccessException::class.java) { ObjectParser.INSTANCE.toMap(listOf(1)) }
    }
}
