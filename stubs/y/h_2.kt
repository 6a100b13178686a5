// Stand-in for the camera library's camera input info: size, crop rect, camera, rotation and mirroring.
package y

import android.graphics.Rect
import android.util.Size

class h_2(val a: Size, val b: Rect?, val c: E.D_2?, val d: Int, val e: Boolean)
