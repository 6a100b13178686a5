// Stand-in for the Flutter engine's FlutterJNI: only the members this app calls, with the engine's answer kept in memory.
package io.flutter.embedding.engine;

public class FlutterJNI {
    public boolean surfaceControlEnabled;

    public boolean IsSurfaceControlEnabled() {
        return surfaceControlEnabled;
    }
}
