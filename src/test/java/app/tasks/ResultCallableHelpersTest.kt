/*
 * Checks that ResultCallable kind 2 runs a Runnable and returns null. It also checks that kinds 3,
 * 4 and 9 parse the JSON payload of a module entry, a work item and a log entry, each shown by its
 * re-serialisation without the source's spaces.
 */
package app.tasks

import kotlinx.serialization.json.JsonElement
import logging.LogEntry
import modules.ModuleEntry
import org.junit.*
import org.junit.Assert.*
import work.WorkItem

class ResultCallableHelpersTest {
    @Test fun kindsRunOrParsePayloads() {
        var ran = false
        assertNull(ResultCallable(Runnable { ran = true }, 2).call()); assertTrue(ran)
        assertEquals(listOf("{\"a\":1}", "[true]", "\"x\""), listOf(ResultCallable(ModuleEntry("{ \"a\": 1 }"), 3),
            ResultCallable(WorkItem("[ true ]"), 4), ResultCallable(LogEntry("\"x\""), 9)).map { (it.call() as JsonElement).toString() })
    }
}
