// Stand-in for the camera library's stream spec that M.m_2.g holds: its resolution a.
package M

import android.util.Size

class StreamSpec(val a: Size)
