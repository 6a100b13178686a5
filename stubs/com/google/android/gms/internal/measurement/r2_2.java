// Stand-in for Play services measurement's r2 flag-set interface; s2_2 implements it.
package com.google.android.gms.internal.measurement;

public interface r2_2 {
}
