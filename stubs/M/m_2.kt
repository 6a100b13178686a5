// Stand-in for the camera library's surface edge: its stream spec g, camera-transform flag c, settable surface l,
// and j, set once a consumer is linked.
package M

class m_2(val g: StreamSpec, val c: Boolean, val l: E.Y_2) {
    var j = false

    // Called before linking; this stand-in has no closed state to check.
    fun a() {}
}
