// Stand-in for the camera library's OutConfig: the flag c, crop rect d, rotation f and mirroring g.
package N

import android.graphics.Rect

class e_2(val c: Boolean, val d: Rect?, val f: Int, val g: Boolean)
