// Stand-in for the Flutter engine's accessibility message handler: only the member this app reads (its AccessibilityBridge).
package io.flutter.view;

public class b_2 {
    public final q_2 a;

    public b_2(q_2 bridge) {
        a = bridge;
    }
}
