/*
 * Checks ResultCallable's config case, which builds a new view over the provider's data source on
 * every call. It also checks the service-endpoint case, run on the analytics worker, which throws
 * IllegalStateException in two ways. Before uploads are initialised it reports the uninitialised
 * controller; after faUpload it rejects the call as made on the client side.
 */
package app.tasks

import com.google.android.gms.internal.measurement.Y4_2
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResultCallableAnalyticsTest {
    @Test fun buildsConfigAndRejectsClientCalls() {
        val provider = ConfigProvider()
        val view = ResultCallable(provider, 0).call() as Y4_2
        assertSame(provider.dataSource, view.source)
        assertNotSame(view, ResultCallable(provider, 0).call())
        val app = faApp()
        for ((ctx, msg) in listOf(AnalyticsContext(app) to "UploadController is not initialized", faUpload(app) to "Unexpected call on client side"))
            // onWorker rethrows the task's own exception, so the message compared here is
            // ResultCallable's.
            assertEquals(msg, assertThrows(IllegalStateException::class.java) { app.onWorker { ResultCallable(ServiceEndpoint(ctx), null, "").call() } }.message)
    }
}
