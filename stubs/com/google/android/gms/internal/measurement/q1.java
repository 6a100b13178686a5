// Stand-in for Play services measurement's q1 flag-set interface; r1 implements it.
package com.google.android.gms.internal.measurement;

public interface q1 {
}
