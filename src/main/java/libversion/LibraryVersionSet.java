/*
 * Renders a set of LibraryVersion entries into one string at construction and keeps it beside a
 * metadata wrapper.
 */
package libversion;

import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionSet {
    public final String versionString;

    public final DispatchWrapper metadata;

    public LibraryVersionSet(Set set, DispatchWrapper metadata) {
        versionString = formatVersions(set);
        this.metadata = metadata;
    }

    /**
     * Each entry becomes name/version with a space only between entries, in the set's iteration
     * order: entries a 1 and b 2 give a/1 b/2, and an empty set gives an empty string.
     */
    public static String formatVersions(Set set) {
        StringBuilder sb = new StringBuilder();
        for(Iterator it = set.iterator(); it.hasNext(); ) {
            LibraryVersion libraryVersion = (LibraryVersion) it.next();
            sb.append(libraryVersion.libraryName).append('/').append(libraryVersion.version);
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
}
