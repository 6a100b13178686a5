/*
 * Checks that DefaultValueSupplier gives a fixed value for each index from 0 to 10: a constant,
 * VPN parameters saved in the saved_params preferences, the preferences object itself, several
 * shared objects, and a service delegate. The delegate's status call runs on the IO dispatcher
 * while the main looper is pumped.
 */
package app.share

import com.mivario.clashx.AppStart
import com.mivario.clashx.common.ServiceDelegate
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class DefaultValueSupplierTest {
    @Test fun casesGiveTheirValues() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("saved_params", 0)
        // commit writes synchronously, so suppliers 6 to 9 read these exact values when they are
        // called on the next line.
        prefs.edit().putString("address", "10.0.0.2/24").putLong("limit", 60).putString("dns", "1.1.1.1").putInt("mtu", 1400).commit()
        val v = (0..10).map { DefaultValueSupplier(it)() }
        assertEquals(listOf(33554432, "10.0.0.2/24", 60L, "1.1.1.1", 1400, prefs), listOf(v[0], v[6], v[7], v[8], v[9], v[10]))
        assertSame(K5.k_2.a, v[2])
        assertSame(Q3.z_2.a, (v[3] as K5.h_2).a)
        assertEquals(1, (v[4] as X4.b_2).kind)
        assertTrue(v[5] is Z4.b_2)
        // useService with a 5 s timeout runs statusJson on the bound service, and a freshly
        // started service reports STOP.
        val status = CoroutineScope(Dispatchers.IO).async { (v[1] as ServiceDelegate).useService(5_000) { statusJson() } }
        assertTrue(AppStart.waitFor({ status.isCompleted }, 6_000))
        assertTrue("\"state\":\"STOP\"" in status.getCompleted().getOrThrow())
    }
}
