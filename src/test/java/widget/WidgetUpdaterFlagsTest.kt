/*
 * Reads flags 2 to 21 through WidgetUpdater.get() and compares them, in order, with expected
 * values that mix booleans, strings, ints and longs.
 */
package widget

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WidgetUpdaterFlagsTest {
    @Test fun readsEachFlagKind() {
        val expected = listOf(false, "", 10, 600000L, 5000, 86400000L, 500L, 1800000L, 5000L, -1L, 100, "https",
            "value|currency", 0, 3600000L, false, 1000, true, 10000L, 10000L)
        assertEquals(expected, (2..21).map { WidgetUpdater(it).get() })
    }
}
