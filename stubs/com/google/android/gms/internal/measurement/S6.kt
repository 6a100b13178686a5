// Stand-in for Play services measurement's cache info type: a type the app only passes around.
package com.google.android.gms.internal.measurement

class S6
