/*
 * Checks that LibraryVersionSet joins each distinct name and version pair, in insertion order and
 * separated by spaces, and formats an empty set to nothing. It also checks that LibraryVersion
 * rejects a null version with NullPointerException.
 */
package libversion

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LibraryVersionSetTest {
    @Test fun formatsDistinctVersionsInOrder() {
        val set = linkedSetOf(LibraryVersion("core", "20"), LibraryVersion("kt", "2"), LibraryVersion("core", "20"))
        assertEquals("core/20 kt/2", LibraryVersionSet(set, null).versionString)
        assertEquals("", LibraryVersionSet.formatVersions(setOf<Any>()))
        assertEquals("LibraryVersion{libraryName=kt, version=2}", LibraryVersion("kt", "2").toString())
        assertThrows(NullPointerException::class.java) { LibraryVersion("a", null) }
    }
}
