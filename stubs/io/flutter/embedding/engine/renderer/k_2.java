// Stand-in for the Flutter engine's FlutterRenderer: only the members this app calls (its "displaying Flutter UI" listeners, kept in memory).
package io.flutter.embedding.engine.renderer;

import java.util.LinkedHashSet;
import java.util.Set;

public class k_2 {
    public final Set<Runnable> listeners = new LinkedHashSet<>();

    public void a(Runnable listener) {
        listeners.add(listener);
    }

    public void g(Runnable listener) {
        listeners.remove(listener);
    }
}
