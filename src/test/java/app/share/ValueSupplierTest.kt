/*
 * Checks the five cases of ValueSupplier, chosen by its second argument. Case 0 gives a share
 * handler's provider authority, and case 1 builds a prefix regex from a list. Case 2 calls the
 * given callback with "onStarted" and null, and case 3 gives a new random UUID string on each
 * call. Case 4 blocks until the given latch is released.
 */
package app.share

import java.util.UUID
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class ValueSupplierTest {
    @Test fun casesGiveTheirValues() {
        val handler = SharePlusHandler(RuntimeEnvironment.getApplication(), A4.f_2())
        assertEquals("com.mivario.clashx.flutter.share_provider", ValueSupplier(handler, 0)())
        val regex = ValueSupplier(H1.n_2(listOf("a.b", "c")), 1)() as Regex
        // The dot in "a.b" is escaped, so "a.bz" matches by prefix while "aXb" does not.
        assertEquals(listOf("(a\\.b|c).*", true, false), listOf(regex.pattern, regex.matches("a.bz"), regex.matches("aXb")))
        val calls = mutableListOf<Any?>()
        assertEquals(Unit, ValueSupplier(object : H1.K_2 { override fun f(method: String, args: Any?) { calls += method; calls += args } }, 2)())
        assertEquals(listOf("onStarted", null), calls)
        val ids = List(2) { ValueSupplier(Unit, 3)() as String }
        assertEquals(ids[0], UUID.fromString(ids[0]).toString())
        assertNotEquals(ids[0], ids[1])
        val latch = CountDownLatch(1)
        val waiter = thread { ValueSupplier(R3.a_2(latch), 4)() }
        // After 100 ms the thread is still blocked on the latch, and it ends within 1 s of
        // countDown.
        waiter.join(100)
        assertTrue(waiter.isAlive)
        latch.countDown()
        waiter.join(1_000)
        assertFalse(waiter.isAlive)
    }
}
