// Stand-in for the Flutter engine's PlatformViewRegistryImpl: the view factories by view type, in memory.
package io.flutter.plugin.platform;

import java.util.HashMap;

import viewfactory.ViewFactory;

public class PlatformViewRegistryImpl {
    public final HashMap<String, ViewFactory> Y = new HashMap<>();
}
