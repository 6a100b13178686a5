/*
 * Tests BranchingInvoker, whose third constructor argument picks what invoke does: kind 0 answers
 * a ScannerResult with a status map, kind 1 maps JSON alternative names from a serial descriptor
 * to property indexes, and kind 2 checks camera stream use cases. Each test builds the invoker
 * from fixtures and checks either invoke's return value or what reached a stub.
 */
package app.dispatch

import android.hardware.camera2.CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES
import com.mivario.clashx.AppStart
import core.StreamEntry
import java.lang.reflect.Proxy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.json.*
import messaging.Messenger
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics
import scanner.ScannerResult

@RunWith(RobolectricTestRunner::class)
class BranchingInvokerTest {
    /**
     * Builds a dynamic proxy of interface T that runs call with each invocation's arguments, which
     * are null for no-argument methods, and returns Unit.
     */
    private inline fun <reified T> stub(crossinline call: (Array<Any?>?) -> Unit) =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, a -> call(a) } as T

    @Test fun hostAnswersStatus() {
        val answers = mutableListOf<Any?>()
        val host = PluginHandler(stub<Messenger> {})
        // invoke returns Unit at once; the answer comes later, so the test waits for the first
        // argument of a stub call.
        assertEquals(Unit, BranchingInvoker(host, stub<ScannerResult> { answers += it!![0] }, 0).invoke())
        assertTrue(AppStart.waitFor({ answers.isNotEmpty() }, 10_000))
        // With nothing started, the status is STOP with zero start time and sequence and an empty
        // message.
        assertEquals(listOf(mapOf("state" to "STOP", "startedAt" to 0L, "message" to "", "seq" to 0L)), answers)
    }

    @OptIn(ExperimentalSerializationApi::class)
    @Test fun jsonNamesMapAndClash() {
        // Builds descriptor D with properties p0, p1 and so on, giving property i the alternative
        // names in the i-th array through JsonNames.
        fun names(vararg n: Array<String>) = BranchingInvoker(buildClassSerialDescriptor("D") {
            n.forEachIndexed { i, it -> element("p$i", String.serializer().descriptor, listOf(JsonNames(*it))) }
        }, Json, 1).invoke()
        // Each alternative name maps to its property's index: x and y to 0, z to 2, while p1's
        // empty array adds nothing.
        assertEquals(mapOf("x" to 0, "y" to 0, "z" to 2), names(arrayOf("x", "y"), arrayOf(), arrayOf("z")))
        assertEquals(emptyMap<String, Int>(), names())
        // A name claimed by two properties throws, and the message names both properties and the
        // descriptor.
        assertEquals("The suggested name 'x' for property p1 is already one of the names for property p0 in D(p0: kotlin.String, p1: kotlin.String)",
            assertThrows(G5.d::class.java) { names(arrayOf("x"), arrayOf("x")) }.message)
    }

    @Test fun streamUseCases() {
        val chars = newCameraCharacteristics()
        // Asks whether every listed use-case id is supported; an empty list checks only the
        // reported set.
        fun supported(vararg ids: Long) = BranchingInvoker(CameraSpec(chars), ids.map { StreamEntry(StreamEntry.UseCase(it)) }, 2).invoke()
        // With no SCALER_AVAILABLE_STREAM_USE_CASES entry, even id 1 is unsupported.
        assertEquals(false, supported(1))
        shadowOf(chars).set(SCALER_AVAILABLE_STREAM_USE_CASES, longArrayOf(0, 1, 3))
        // Against {0, 1, 3}, ids 1 and 3 pass, an empty request passes, and id 4 makes the whole
        // request fail.
        assertEquals(listOf(true, true, false), listOf(supported(1, 3), supported(), supported(1, 4)))
        shadowOf(chars).set(SCALER_AVAILABLE_STREAM_USE_CASES, longArrayOf())
        // An empty reported array makes even the empty request unsupported.
        assertEquals(false, supported())
    }
}
