/*
 * Runs one of three deferred actions, selected by an integer and fed by two untyped captured
 * arguments that are cast to the types that action expects. Branch 0 hands a scan result to its
 * host on an IO coroutine and returns Unit at once. Branch 1 maps each alternative JSON name to
 * the index of the element that declares it, rejecting any repeats. Any other value returns
 * whether the camera reports every requested stream use case.
 */
package app.dispatch

import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import core.StreamEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import scanner.ScannerResult

/**
 * BranchingInvoker — runs one of three deferred actions, chosen by [branch].
 *
 * @property firstArg First captured argument.
 * @property secondArg Second captured argument.
 * @property branch Selects which action [invoke] runs.
 */
internal class BranchingInvoker(
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val branch: Int
) : Function0<Any?> {
    /**
     * The return type depends on the branch (Unit, Map<String, Int> or Boolean), so callers must
     * know which branch they built; a mismatched argument fails with ClassCastException.
     */
    override fun invoke(): Any? {
        if (branch == 0) {
            val host = firstArg as DispatchHost
            val result = secondArg as ScannerResult
            // launch does not wait, so invoke returns before handleScanResult runs in the host's
            // scope.
            host.scope.launch(Dispatchers.IO) {
                host.handleScanResult(result)
            }
            return Unit
        } else if (branch == 1) {
            val declaration = firstArg as SerialDescriptor
            val json = secondArg as Json
            // Track which name overrides we have taken so far, to detect collisions.
            val overrides = LinkedHashMap<String, Int>()

            M5.h.f(declaration, json)

            // Look for a single @JsonNames annotation providing alternative names.
            for (i in 0 until declaration.elementsCount) {
                (declaration.getElementAnnotations(i).filterIsInstance<JsonNames>().singleOrNull())
                    ?.run {
                        // Each name maps to the declaring element's index; names [a, b] on element
                        // 0 give {a=0, b=0}, and "a" on element 2 then throws, naming both
                        // elements. A name repeated within one annotation also throws.
                        names.forEach { suggestedName ->
                            val propertyName = if (declaration.kind == SerialKind.ENUM) {
                                "enum value"
                            } else {
                                "property"
                            }
                            if (overrides.contains(suggestedName)) {
                                throw G5.d(
                                    "The suggested name '$suggestedName' for " +
                                        "$propertyName ${declaration.getElementName(i)} is already one of the " +
                                        "names for $propertyName ${
                                            declaration.getElementName(overrides.getValue(suggestedName))
                                        } in $declaration"
                                )
                            }
                            overrides[suggestedName] = i
                        }
                    }
            }
            // A map with no entries is swapped for emptyMap rather than returning the mutable
            // instance.
            return if (overrides.isEmpty()) emptyMap<String, Int>() else overrides
        } else {
            val cameraSpec = firstArg as CameraSpec
            @Suppress("UNCHECKED_CAST")
            val entries = secondArg as List<StreamEntry>
            val chars = cameraSpec.characteristics
            // The use-case key needs API 33, so older devices always yield false.
            val supportsUseCases = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val available: LongArray? = chars.get(
                    CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES
                )
                // Null or empty means the device reports no stream use cases.
                if (available == null || available.isEmpty()) {
                    false
                } else {
                    val availableSet = available.toHashSet()
                    // For example, available [1, 3] and entries with use cases 1 and 3 give true,
                    // and a use case 4 gives false. An empty entries list gives true.
                    entries.all { availableSet.contains(it.useCase.value()) }
                }
            } else {
                false
            }
            return supportsUseCases
        }
    }
}
