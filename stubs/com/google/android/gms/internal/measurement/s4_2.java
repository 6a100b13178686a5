// Stand-in for Play services measurement's s4 class: the config type that ConfigSnapshot holds.
package com.google.android.gms.internal.measurement;

public final class s4_2 {
}
