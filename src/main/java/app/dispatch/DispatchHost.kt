package app.dispatch

import kotlinx.coroutines.CoroutineScope
import scanner.ScannerResult

/** Runs a call that needs only its result handle (BranchingInvoker branch 0). */
interface DispatchHost {
    val scope: CoroutineScope

    suspend fun handleScanResult(result: ScannerResult)
}
