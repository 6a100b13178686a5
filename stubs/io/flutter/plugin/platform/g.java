// Stand-in for the Flutter embedding's PlatformView interface: only the member this app calls.
package io.flutter.plugin.platform;

import android.view.View;

public interface g {
    View getView();
}
