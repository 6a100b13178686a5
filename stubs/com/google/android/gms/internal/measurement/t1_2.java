// Stand-in for Play services measurement's t1 flag-set interface; u1_2 implements it.
package com.google.android.gms.internal.measurement;

public interface t1_2 {
}
