// Stand-in for a kotlinx.serialization JSON helper called before the names map is built; the app uses no result.
package M5;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.Json;

public final class h {
    public static void f(SerialDescriptor descriptor, Json json) {
    }
}
