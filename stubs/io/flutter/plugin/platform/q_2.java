// Stand-in for the Flutter engine's PlatformViewsController2: only the members this app reads (registry, created views, engine).
package io.flutter.plugin.platform;

import android.util.SparseArray;

import io.flutter.embedding.engine.FlutterJNI;

public class q_2 {
    public final PlatformViewRegistryImpl X = new PlatformViewRegistryImpl();
    public final SparseArray<g> h0 = new SparseArray<>();
    // Null while no engine is attached.
    public FlutterJNI d0;
}
