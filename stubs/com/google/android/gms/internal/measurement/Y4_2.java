// Stand-in for Play services measurement's Y4 class: a view built over the per-app config values.
package com.google.android.gms.internal.measurement;

import java.util.Map;

public final class Y4_2 {
    public final Map<String, Map<String, String>> source;

    public Y4_2(Map<String, Map<String, String>> source) {
        this.source = source;
    }
}
